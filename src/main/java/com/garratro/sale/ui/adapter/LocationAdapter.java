/*
 * Shows LocationEntity rows in a RecyclerView, using the same row layout as the search display
 * list. The row whose code matches the category code of the DisplayEntity passed to setCurrent is
 * drawn red, and the other rows grey. A tap hands the tapped row's entity to the ChoiceLocation
 * callback given at construction. The adapter copies the caller's list once, so later changes to
 * that list do not reach it.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationHolder> {
    /**
     * A private copy, filled only in the constructor, so it is never null here.
     */
    private List<LocationEntity> list = new ArrayList<>();
    /**
     * The selected entry; while it is null, no row is highlighted.
     */
    private DisplayEntity current;
    private Context context;
    private ChoiceLocation listener;

    /**
     * The list must be non-null because addAll reads it, and the listener must be non-null because
     * the click handler calls it without a check.
     */
    public LocationAdapter(Context context, List<LocationEntity> list, @NonNull ChoiceLocation listener) {
        this.context = context;
        this.list.addAll(list);
        this.listener = listener;
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_display, parent, false);
        return new LocationHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationHolder holder, int position) {
        final LocationEntity entity = list.get(position);
        // When current is set, its category code must be non-null, because equals is called on it.
        if (current != null && current.getCategoryCode().equals(entity.getCode())) {
            holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.red_12));
            holder.item1.setTextColor(ContextCompat.getColor(context, R.color.red_12));
            holder.item1.setText(entity.getName());
        } else {
            holder.item0.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_eb));
            holder.item1.setTextColor(ContextCompat.getColor(context, R.color.grey_33));
            holder.item1.setText(entity.getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read from the list at the bound position when the tap happens.
                listener.onclick(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only rows bound after this call pick up the new selection; rows already on screen keep their
     * colors until the adapter is refreshed.
     */
    public void setCurrent(DisplayEntity current) {
        this.current = current;
    }

    public interface ChoiceLocation {
        void onclick(LocationEntity entity);
    }
}
