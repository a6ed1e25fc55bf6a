/*
 * Lists coin records in item_coin_detail rows. Each row shows the remark, the amount with a plus
 * sign, and the creation time formatted by TimeUtil. The adapter keeps its own copy of the
 * entries, so later changes to the caller's list do not show up.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.CoinDetail;
import com.garratro.sale.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailAdapter extends RecyclerView.Adapter<CoinDetailHolder> {

    private Context                 context;
    private List<CoinDetail> list = new ArrayList<>();

    public CoinDetailAdapter(Context context, List<CoinDetail> list) {
        this.context = context;
        // The items are copied into the adapter's own list, so a null argument throws here.
        this.list.addAll(list);
    }

    @Override public CoinDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coin_detail, parent, false);
        return new CoinDetailHolder(view);
    }

    @Override public void onBindViewHolder(CoinDetailHolder holder, int position) {
        CoinDetail entity = list.get(position);
        holder.detail.setText(entity.getRemark());
        // The sign is always prepended, so a coin value of 5 shows as "+5".
        holder.number.setText("+" + entity.getCoin());
        holder.time.setText(TimeUtil.getTimeString(entity.getCreateTime()));
    }

    @Override public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
