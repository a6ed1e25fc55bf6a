/*
 * Lists display categories for a search filter, with an extra first row labelled with the
 * display_all string ahead of the given entries. The row matching the selection set by setCurrent
 * is drawn red and the others grey. With no selection, or a selection without a category code, the
 * first row is red. A tap passes the row's entity and two empty strings to the ChoiceDisplay
 * callback, so a tap on row 0 reports a blank DisplayEntity.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchDisplayAdapter extends RecyclerView.Adapter<SearchDisplayHolder> {
    private List<DisplayEntity> list = new ArrayList<>();
    private DisplayEntity current;
    private Context context;
    private ChoiceDisplay listener;

    public SearchDisplayAdapter(Context context, List<DisplayEntity> list, ChoiceDisplay listener) {
        this.context = context;
        // This placeholder occupies position 0, so item i of the caller's list becomes row i+1;
        // for example, three categories give a getItemCount of 4.
        this.list.add(new DisplayEntity());
        this.list.addAll(list);
        this.listener = listener;
    }

    @Override
    public SearchDisplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_display, parent, false);
        return new SearchDisplayHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchDisplayHolder holder, int position) {
        DisplayEntity entity = list.get(position);
        // Row 0 never reads its placeholder entity; its color depends only on current.
        if (position == 0) {
            holder.item1.setText(R.string.display_all);
            if (current == null || TextUtils.isEmpty(current.getCategoryCode())) {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.red_12));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.red_12));
            } else {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_eb));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.grey_33));
            }
        } else if (position > 0) {
            // When current is set, its category code must be non-null, because equals is called on
            // it; with an empty code, a later row turns red only if its own code is also empty.
            if (current == null || !current.getCategoryCode().equals(entity.getCategoryCode())) {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_eb));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.grey_33));
                holder.item1.setText(entity.getCategoryName());
            } else {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.red_12));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.red_12));
                holder.item1.setText(entity.getCategoryName());
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored; this adapter always sends empty strings for
                // the order and type values.
                if (listener != null)
                    listener.displayUpdate(list.get(position), "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only rows bound after this call pick up the new selection; visible rows keep their colors
     * until the adapter is refreshed.
     */
    public void setCurrent(DisplayEntity current) {
        this.current = current;
    }

    public interface ChoiceDisplay {
        void displayUpdate(DisplayEntity entity, String orderValue, String typeValue);
    }
}
