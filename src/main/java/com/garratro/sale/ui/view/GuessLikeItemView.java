/*
 * Shows one recommended product as a card with its image, name, lowest retail price, sold count
 * and shop logo, and opens the product's web page when tapped. The two-argument constructor
 * inflates item_guess_like and binds the fields, and updateUI then fills them from an
 * IndexHotCommodity.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.IndexHotCommodity;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.StringUtil;

public class GuessLikeItemView extends FrameLayout {
    @BindView(R.id.fresco)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.min_price)
    TextView price;
    @BindView(R.id.sale)
    TextView sale;
    @BindView(R.id.logo)
    SimpleDraweeView logo;

    public GuessLikeItemView(@NonNull Context context) {
        super(context);
    }

    public GuessLikeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_guess_like, null);
        ButterKnife.bind(this, childView);
        addView(childView);
    }

    /**
     * Both image fields load their address through Api.getFirstImage, and the price gets a yen
     * sign in front of StringUtil.formatPrice's result. The click listener is replaced on each
     * call and captures this model, so a tap opens the URL built from the latest model's company
     * URL and product code.
     */
    public void updateUI(final IndexHotCommodity model) {
        simpleDraweeView.setImageURI(Api.getFirstImage(model.getProductImg()));
        name.setText(model.getProductName());
        price.setText("¥ " + StringUtil.formatPrice(model.getRetailPriceMin()));
        sale.setText("已售" + model.getSaleNum() + "件");
        logo.setImageURI(Api.getFirstImage(model.getLogo()));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                APPUtil.startWebActivity(getContext(), Api.getCommodityUrl(model.getCompanyURL(), model.getProductCode()));
            }
        });

    }

}
