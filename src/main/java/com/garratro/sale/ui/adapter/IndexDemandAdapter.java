/*
 * Shows IndexDemand entries as item_demand rows without any edit action; tapping a row opens the
 * demand detail for its need code. The has text and the watch count both show getClickNum.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.IndexDemand;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexDemandAdapter extends RecyclerView.Adapter<IndexDemandRecyclerHolder> {
    private Context context;
    private List<IndexDemand> list = new ArrayList<>();

    public IndexDemandAdapter(Context context, List<IndexDemand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public IndexDemandRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_demand, parent, false);
        IndexDemandRecyclerHolder holder = new IndexDemandRecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexDemandRecyclerHolder holder, final int position) {
        final IndexDemand entity = list.get(position);
        holder.company.setText(entity.getCompany());
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.detail.setText(entity.getProName());
        holder.has.setText(entity.getClickNum() + "条信息");
        holder.div.setText(entity.getCategoryName());
        // Creation and end times both go through getTimeString, and time2 shows getCountDownString
        // of the same end time.
        holder.time0.setText(TimeUtil.getTimeString(entity.getCreateTime()));
        holder.time1.setText(TimeUtil.getTimeString(entity.getEndTime()));
        holder.time2.setText(TimeUtil.getCountDownString(entity.getEndTime()));
        holder.watch.setText(String.valueOf(entity.getClickNum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDemandDetail(context,entity.getNeedCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
