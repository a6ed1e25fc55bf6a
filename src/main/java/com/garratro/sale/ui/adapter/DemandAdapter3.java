/*
 * Shows Demand3 entities as item_demand3 rows, with a status label and an offers link but no
 * delete control. onBindViewHolder copies the name, logo, spname, category, offer count, end time,
 * status and formatted creation time into the Demand3RecyclerHolder views. The row click opens the
 * demand detail and next opens the offers, both keyed by need code.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand3;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandAdapter3 extends RecyclerView.Adapter<Demand3RecyclerHolder> {
    private List<Demand3> list =new ArrayList<>();
    private Context context;
    public DemandAdapter3(Context context, List<Demand3> list) {
        this.context = context;
        // A null list is allowed: getItemCount then reports zero, so no row is ever bound.
        this.list = list;
    }
    @Override
    public Demand3RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_demand3, parent, false);
        return new Demand3RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(Demand3RecyclerHolder holder, int position) {
        final Demand3 entity = list.get(position);
        holder.company.setText(entity.getName());
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.detail.setText(entity.getSpname());
        holder.has.setText(entity.getBjNum() + "条信息");
        holder.div.setText(entity.getCatename());
        holder.time2.setText(entity.getEndTime());
        // Listeners are reset on each bind, so a recycled row acts on the entity it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDemandDetail(context, entity.getNeedCode());
            }
        });
        holder.state.setText(entity.getStatus());
        holder.time0.setText(TimeUtil.getTimeString(entity.getCreateTime()));
        // The label and the has view both show BjNum, so the two counts always agree.
        holder.next.setText("查看报价" + entity.getBjNum());
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startOfferPrice(context,entity.getNeedCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
