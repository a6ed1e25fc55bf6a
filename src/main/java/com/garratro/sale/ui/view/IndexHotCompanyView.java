/*
 * Shows up to twelve hot companies as logo and name tiles. updateUI fills tile i from list item i
 * and makes both the logo and the name open that company's link in WebActivity.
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

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADHotCompany;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;

import java.util.List;

public class IndexHotCompanyView extends FrameLayout {
    /**
     * Parallel to textViews: index i in both lists is the same tile.
     */
    @BindViews({R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.item10, R.id.item11})
    List<SimpleDraweeView> simpleDraweeView;
    @BindViews({R.id.text0, R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10, R.id.text11})
    List<TextView> textViews;

    public IndexHotCompanyView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation and binding happen only in this constructor, the one used from XML.
     */
    public IndexHotCompanyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_hot_company, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void updateUI(List<ADHotCompany> list) {
        // Stops at the smaller of twelve and the list size. With 5 items, tiles 5 to 11 are left
        // untouched and keep any earlier content and clicks.
        for (int i = 0; i < simpleDraweeView.size() && i < list.size(); i++) {
            final ADHotCompany entity = list.get(i);
            simpleDraweeView.get(i).setImageURI(Api.getLogoWithDefault(entity.getLogo()));
            textViews.get(i).setText(entity.getCompany());
            // One listener is shared by the logo and the name, so tapping either opens the same
            // link.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context is used; start adds NEW_TASK if it is not an activity.
                    APPUtil.startWebActivity(getContext(), entity.getLinkUrl());
                }
            };
            simpleDraweeView.get(i).setOnClickListener(listener);
            textViews.get(i).setOnClickListener(listener);
        }
    }
}
