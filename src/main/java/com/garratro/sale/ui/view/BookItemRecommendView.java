/*
 * Shows one recommended company as a card with a logo, a name, a subtitle and three label images,
 * and opens that company's detail page on tap. The two-argument constructor inflates and binds the
 * card layout. updateUI then fills the card from a BookCompany.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.BookCompany;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.ViewUtil;

public class BookItemRecommendView extends FrameLayout {

    @BindView(R.id.fresco)
    SimpleDraweeView fresco;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.div0)
    ImageView div0;
    @BindView(R.id.div1)
    ImageView div1;
    @BindView(R.id.div2)
    ImageView div2;

    /**
     * Only the two-argument constructor inflates and binds. Views built here have null bound
     * fields, so updateUI needs the layout-based constructor.
     */
    public BookItemRecommendView(@NonNull Context context) {
        super(context);
    }

    public BookItemRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null parent drops the layout root's own layout params, so addView gives
        // it FrameLayout's default match_parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_commend_company, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void updateUI(final BookCompany bookCompany) {
        fresco.setImageURI(Api.getFirstImage(bookCompany.getLogo()));
        name.setText(bookCompany.getCompany());
        detail.setText(bookCompany.getEntSub());
        // Passes the company's label value and the three divider images to ViewUtil.setPZSImage,
        // which decides how they are shown.
        ViewUtil.setPZSImage(bookCompany.getEntLabel(), div0, div1, div2);
        // Each call installs a new listener that captures this bookCompany. After repeated calls,
        // a tap opens the entity code from the most recent update.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startBookDetail(getContext(), bookCompany.getEntCode());
            }
        });
    }
}
