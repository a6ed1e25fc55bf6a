/*
 * Lists DisplayEntity categories in a dialog, marking the row that matches current in red and the
 * others in grey. Row 0 always reads display_all and is marked when current is null or has an
 * empty category code. A row tap posts an EventCurrentDisplay holding that row's entity on the
 * default EventBus. The adapter does not update current itself, so the highlight changes only
 * after setCurrent and a rebind.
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
import com.garratro.sale.entity.Event.EventCurrentDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverDialogAdapter extends RecyclerView.Adapter<DiscoverDialogHolder> {
    private Context context;
    private List<DisplayEntity> list = new ArrayList<>();
    /**
     * The selected category; null, or an empty code, selects the display_all row.
     */
    private DisplayEntity current;

    public DiscoverDialogAdapter(Context context, List<DisplayEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DiscoverDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_dialog, parent, false);
        final DiscoverDialogHolder holder = new DiscoverDialogHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DiscoverDialogHolder holder, final int position) {
        final DisplayEntity entity = list.get(position);
        // Row 0 never shows its own entity's name; its label is always display_all.
        if (position == 0) {
            holder.item1.setText(R.string.display_all);
            //第一个是none和null
            if (current == null || TextUtils.isEmpty(current.getCategoryCode())) {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.red_12));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.red_12));
            } else {
                holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_eb));
                holder.item1.setTextColor(ContextCompat.getColor(context, R.color.grey_33));
            }
        } else {
            if (position > 0) {
                //跟   null  none不一样
                if (current != null && TextUtils.equals(current.getCategoryCode(), entity.getCategoryCode())) {
                    holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.red_12));
                    holder.item1.setTextColor(ContextCompat.getColor(context, R.color.red_12));
                    holder.item1.setText(entity.getCategoryName());
                } else {
                    holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_eb));
                    holder.item1.setTextColor(ContextCompat.getColor(context, R.color.grey_33));
                    holder.item1.setText(entity.getCategoryName());
                }

            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the list item at the bound position, read at click time.
                EventBus.getDefault().post(new EventCurrentDisplay(list.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the highlight to move.
     */
    public void setCurrent(DisplayEntity current) {
        this.current = current;
    }
}
