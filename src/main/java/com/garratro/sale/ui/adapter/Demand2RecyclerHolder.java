/*
 * Holds the views of one demand row as DemandAdapter2 uses it. The constructor passes itemView to
 * ButterKnife.bind, which fills each annotated field with the child view of the matching id
 * through Demand2RecyclerHolder_ViewBinding.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

class Demand2RecyclerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.time0)
    TextView time0;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.has)
    TextView has;
    @BindView(R.id.watch)
    TextView watch;
    @BindView(R.id.div)
    TextView div;
    @BindView(R.id.app_next)
    TextView next;
    /**
     * Declared as a plain View rather than a TextView, so any widget can carry this id.
     * DemandAdapter2 only sets its click listener.
     */
    @BindView(R.id.app_delete)
    View delete;

    Demand2RecyclerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
