/*
 * Keeps the views of one commodity row: the image view, the name and the two price text views.
 * ButterKnife binds them when the holder is built, so PickPostCommodityAdapter can fill them
 * directly.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

class PickPostCommodityHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fresco)
    SimpleDraweeView fresco;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price_max)
    TextView priceMax;
    @BindView(R.id.price_min)
    TextView priceMin;

    PickPostCommodityHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
