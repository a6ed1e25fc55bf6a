/*
 * Keeps the two views of a location row: the layout whose background shows the selection, and the
 * text view that carries the name and the selection's text color.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;

class LocationHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item0)
    LinearLayout item0;
    @BindView(R.id.item1)
    TextView item1;

    LocationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
