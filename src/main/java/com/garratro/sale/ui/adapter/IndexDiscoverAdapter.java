/*
 * Shows IndexDiscover posts as item_index_recycler rows with image, text, company, view count and
 * time, plus three image slots and an optional product link. A row tap opens the post detail by
 * its ID. Tapping the underlined product name opens its URL in the web activity.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.IndexDiscover;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexDiscoverAdapter extends RecyclerView.Adapter<IndexRecyclerHolder> {
    private Context context;
    private List<IndexDiscover> list = new ArrayList<>();

    public IndexDiscoverAdapter(Context context, List<IndexDiscover> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public IndexRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_recycler, parent, false);
        IndexRecyclerHolder holder = new IndexRecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexRecyclerHolder holder, int position) {
        final IndexDiscover indexDiscover = list.get(position);
        holder.head.setImageURI(Api.getFirstImage(indexDiscover.getLogo()));
        holder.detail.setText(indexDiscover.getDetail());
        holder.company.setText(indexDiscover.getCompany());
        holder.watch.setText(String.valueOf(indexDiscover.getClickNum()));
        holder.watch.setText(String.valueOf(indexDiscover.getClickNum()));
        holder.time.setText(TimeUtil.getDiscoverTime(indexDiscover.getCreateTime()));

        // With a first image present, slots 0, 1 and 2 come from getIndexImage; otherwise all
        // three get an empty URI, so a recycled row does not keep another post's pictures.
        if (!Api.checkFirstImageNull(indexDiscover.getDisImg())) {
            holder.image1.setImageURI(Api.getIndexImage(indexDiscover.getDisImg(), 0));
            holder.image2.setImageURI(Api.getIndexImage(indexDiscover.getDisImg(), 1));
            holder.image3.setImageURI(Api.getIndexImage(indexDiscover.getDisImg(), 2));
        } else {
            holder.image1.setImageURI("");
            holder.image2.setImageURI("");
            holder.image3.setImageURI("");
        }

        // The product block needs both a URL and a name; with either one empty it is hidden.
        if (TextUtils.isEmpty(indexDiscover.getDisUrl()) || TextUtils.isEmpty(indexDiscover.getProductName())) {
            holder.viewExtra.setVisibility(View.GONE);
        } else {
            holder.name.setText(indexDiscover.getProductName());
            // setFlags replaces every paint flag, which is why anti-alias is set again on the next
            // line.
            holder.name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.name.getPaint().setAntiAlias(true);//抗锯齿
            // The listener is set on each bind, so a recycled row opens its current post's URL.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startWebActivity(context, indexDiscover.getDisUrl());
                }
            });
            holder.viewExtra.setVisibility(View.VISIBLE);
            // The first price label is paired with getMaxPrice and the second with getMinPrice,
            // both shown as returned, without formatting.
            holder.price.setText("零售价：" + indexDiscover.getMaxPrice() + "批发价：" + indexDiscover.getMinPrice());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDiscoverDetail(context, indexDiscover.getID());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
