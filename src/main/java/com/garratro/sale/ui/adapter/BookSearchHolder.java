/*
 * Holds the view references of one item_book_in row for BookSearchAdapter. ButterKnife.bind fills
 * them in the constructor through the generated BookSearchHolder_ViewBinding class. The fields are
 * package-private so that class, in the same package, can assign them.
 */
package com.garratro.sale.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

class BookSearchHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.fresco) SimpleDraweeView fresco;
    @BindView(R.id.name) TextView          name;
    @BindView(R.id.div0) ImageView         div0;
    @BindView(R.id.div1) ImageView         div1;
    @BindView(R.id.div2) ImageView         div2;
    @BindView(R.id.tel) TextView           tel;
    @BindView(R.id.phone) TextView         phone;
    @BindView(R.id.qq) TextView            qq;
    @BindView(R.id.book_vg) LinearLayout   vg;
    @BindView(R.id.local) TextView         local;
    @BindView(R.id.go_mall) View           goMall;
    @BindView(R.id.toast) View             toast;

    BookSearchHolder(View itemView) {
        super(itemView);
        // Has to run here, since onBindViewHolder reads every field on the first bind.
        ButterKnife.bind(this, itemView);
    }
}
