/*
 * Holds the views of a discover post row, bound by ButterKnife: poster image, name, view count,
 * the foldable text with its more toggle, the image strip, post time, the delete button and the
 * product block.
 */
package com.garratro.sale.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.ui.view.DiscoverImageView;

class DiscoverRecyclerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.head)
    SimpleDraweeView head;

    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.watch)
    TextView watch;

    /**
     * The field delete is bound to the app_delete id in the layout.
     */
    @BindView(R.id.app_delete)
    TextView delete;

    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.discover_image_view)
    DiscoverImageView discoverImageView;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.discover_div1)
    TextView discoverDiv1;
    @BindView(R.id.price)
    TextView price;

    /**
     * Holds the product name and price, so hiding it hides the whole product block at once.
     */
    @BindView(R.id.viewExtra)
    ConstraintLayout viewExtra;

    DiscoverRecyclerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
