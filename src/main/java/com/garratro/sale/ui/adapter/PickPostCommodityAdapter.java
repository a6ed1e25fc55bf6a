/*
 * Lists CommodityPick entries for the pick dialog, showing each entry's image, name and two
 * prices, and passes the tapped entry to the dialog's PickCommodityListener. The adapter keeps the
 * caller's list itself, so rows always reflect that list's contents when they are bound.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.CommodityPick;
import com.garratro.sale.ui.dialog.PickPostCommodityDialog;
import com.garratro.sale.util.Api;

import java.util.ArrayList;
import java.util.List;

public class PickPostCommodityAdapter extends RecyclerView.Adapter<PickPostCommodityHolder> {
    private List<CommodityPick> list = new ArrayList<>();
    private Context context;
    private PickPostCommodityDialog.PickCommodityListener listener;

    public PickPostCommodityAdapter(Context context, List<CommodityPick> list, PickPostCommodityDialog.PickCommodityListener listener) {
        this.context = context;
        // The caller's list is stored by reference, not copied; a null list would make
        // getItemCount throw.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public PickPostCommodityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_pick_commodity, parent, false);
        PickPostCommodityHolder holder = new PickPostCommodityHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PickPostCommodityHolder holder, int position) {
        final CommodityPick entity = list.get(position);
        // The image view loads only the value that Api.getFirstImage derives from the product
        // image field.
        holder.fresco.setImageURI(Api.getFirstImage(entity.getProductImg()));
        holder.priceMax.setText(entity.getRetailPriceMin());
        holder.priceMin.setText(entity.getMarketPriceMin());
        holder.name.setText(entity.getProductName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null)
                    listener.getResult(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
