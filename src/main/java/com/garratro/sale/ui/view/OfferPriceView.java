/*
 * Shows one OfferPrice as a card: company name, a labelled formatted price, a labelled remark, a
 * time text and a logo. The logo loads from the image that Api.getFirstImage picks out of the logo
 * field. Only the two-argument constructor inflates and binds the layout, so updateUI needs a view
 * built through it.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.OfferPrice;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.StringUtil;

public class OfferPriceView extends FrameLayout {
    @BindView(R.id.fresco)
    SimpleDraweeView logo;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.time)
    TextView time;


    public OfferPriceView(@NonNull Context context) {
        super(context, null);
    }

    public OfferPriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = View.inflate(getContext(), R.layout.view_offer_price, null);
        ButterKnife.bind(this, v);
        addView(v);
    }

    /**
     * The numeric price is turned into a String before StringUtil.formatPrice. The labels are
     * fixed Chinese prefixes.
     */
    public void updateUI(@NonNull OfferPrice entity) {
        company.setText(entity.getName());
        price.setText("报价: " + StringUtil.formatPrice(String.valueOf(entity.getPrice())));
        other.setText("备注: " + entity.getRemark());
        time.setText(entity.getTimeMs());
        logo.setImageURI(Api.getFirstImage(entity.getLogo()));

    }
}
