/*
 * Holds the three text views of one item_coin_detail row, bound by ButterKnife in the constructor.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;

class CoinDetailHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.detail) TextView detail;
    @BindView(R.id.number) TextView number;
    @BindView(R.id.time) TextView   time;

    CoinDetailHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
