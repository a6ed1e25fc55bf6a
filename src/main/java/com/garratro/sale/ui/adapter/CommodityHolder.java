/*
 * Holds the views of one product row in a RecyclerView list: image, countdown fields, name, price
 * range, sale mark and company. They are all found once by ButterKnife when the holder is created.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

import io.reactivex.disposables.Disposable;

class CommodityHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fresco)
    SimpleDraweeView fresco;
    @BindView(R.id.time3)
    TextView time3;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.time0)
    TextView time0;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.min_price)
    TextView minPrice;
    @BindView(R.id.max_price)
    TextView maxPrice;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.sale)
    TextView sale;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.company)
    TextView company;
    /** The countdown the row runs for its product, if any. */
    Disposable disposable;

    CommodityHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means a recycled row reuses the views it already found
        // instead of looking them up on every bind.
        ButterKnife.bind(this, itemView);
    }
}
