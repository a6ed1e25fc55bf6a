/*
 * Holds the views of one index list row so an adapter can fill them: a head image, six text views,
 * three more image views, an image container and an extra constraint layout. ButterKnife looks
 * each one up once, when the holder is built.
 */
package com.garratro.sale.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

class IndexRecyclerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.watch)
    TextView watch;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.fresco1)
    SimpleDraweeView image1;
    @BindView(R.id.fresco2)
    SimpleDraweeView image2;
    @BindView(R.id.fresco3)
    SimpleDraweeView image3;
    @BindView(R.id.index_image_content)
    ViewGroup indexImageContent;
    @BindView(R.id.view_extra)
    ConstraintLayout viewExtra;

    IndexRecyclerHolder(View itemView) {
        super(itemView);
        // Binding here fills every @BindView field from the row view, so the fields can be read as
        // soon as the constructor returns.
        ButterKnife.bind(this, itemView);
    }
}
