/*
 * Shows Demand entities as item_demand rows in a RecyclerView. onBindViewHolder copies one
 * entity's fields into a DemandRecyclerHolder and wires a row click that opens the demand detail
 * by need code. getItemCount treats a null list as empty, so no row is bound in that case.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandAdapter extends RecyclerView.Adapter<DemandRecyclerHolder> {
    private List<Demand> list = new ArrayList<>();
    private Context context;

    public DemandAdapter(Context context, List<Demand> list) {
        this.context = context;
        // Keeps the caller's list by reference, so changes the caller makes appear once it
        // notifies the adapter.
        this.list = list;
    }

    @Override
    public DemandRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed so that
        // the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_demand, parent, false);
        return new DemandRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(DemandRecyclerHolder holder, final int position) {
        final Demand entity = list.get(position);
        holder.company.setText(entity.getName());
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.detail.setText(entity.getSpname());
        holder.has.setText(entity.getClickNum() + "条信息");
        holder.div.setText(entity.getCatename());
        holder.watch.setText(entity.getXqNum());
        holder.time2.setText(entity.getEndTime());
        holder.time0.setText(TimeUtil.getTimeString(entity.getCreateTime()));
        holder.time1.setText(TimeUtil.getTimeString(entity.getEnddateTime()));

        // A new listener is set on every bind, so a recycled row opens the entity it now shows
        // rather than the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDemandDetail(context, entity.getNeedCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
