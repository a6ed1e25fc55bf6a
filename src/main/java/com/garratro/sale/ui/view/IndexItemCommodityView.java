/*
 * One commodity card. The attribute constructor inflates and binds six views. updateUI copies an
 * IndexHotCommodity into them and makes the whole card open the commodity's page in a web screen.
 * Each call replaces the previous click listener, so a tap opens the entry from the latest call.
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

public class IndexItemCommodityView extends FrameLayout {
    @BindView(R.id.fresco)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.min_price)
    TextView price;
    @BindView(R.id.sale)
    TextView sale;

    /**
     * Builds an empty frame with no bound views; updateUI needs an instance made by the attribute
     * constructor.
     */
    public IndexItemCommodityView(@NonNull Context context) {
        super(context);
    }

    public IndexItemCommodityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_index_hot_commodity, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void updateUI(final IndexHotCommodity indexHotCommodity) {
        company.setText(indexHotCommodity.getCompany());
        simpleDraweeView.setImageURI(Api.getFirstImage(indexHotCommodity.getProductImg()));
        name.setText(indexHotCommodity.getProductName());
        price.setText("批发价: ¥ " + indexHotCommodity.getWholesalePriceMin());
        // The parentheses make the shown count real plus virtual sales when both are numbers: with
        // 12 and 3 it reads 15, whereas without them concatenation would print 123.
        sale.setText("已售" + (indexHotCommodity.getSaleNum() + indexHotCommodity.getVirtualSaleNum()) + "件");
        logo.setImageURI(Api.getFirstImage(indexHotCommodity.getLogo()));
        // The listener is set on this frame, so the whole card is clickable; the captured final
        // entry fixes which product the tap opens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                APPUtil.startWebActivity(getContext(), Api.getCommodityUrl(indexHotCommodity.getCompanyURL(),indexHotCommodity.getProductCode()));
            }
        });
    }

}
