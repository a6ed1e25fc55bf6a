/*
 * Shows six hot commodities in fixed slots bound from the layout, and opens the hot-commodity
 * screen from its "more" control. updateUI fills slot n from list entry n-1, in order, and ignores
 * entries beyond the sixth.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.IndexHotCommodity;
import com.garratro.sale.util.APPUtil;

import java.util.List;

public class IndexCommodityView extends FrameLayout {

    @BindView(R.id.index_hot_commodity1)
    IndexItemCommodityView item1;
    @BindView(R.id.index_hot_commodity2)
    IndexItemCommodityView item2;
    @BindView(R.id.index_hot_commodity3)
    IndexItemCommodityView item3;
    @BindView(R.id.index_hot_commodity4)
    IndexItemCommodityView item4;
    @BindView(R.id.index_hot_commodity5)
    IndexItemCommodityView item5;
    @BindView(R.id.index_hot_commodity6)
    IndexItemCommodityView item6;

    /**
     * Does not inflate, so the slots stay null and a later updateUI fails at item1 inside its
     * catch.
     */
    public IndexCommodityView(@NonNull Context context) {
        super(context);
    }

    public IndexCommodityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_commodity, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    /**
     * A list shorter than six throws at the first missing index: earlier slots are filled, later
     * ones keep their old content, and the exception is only printed. For example, a list of 4
     * fills item1 to item4 and leaves item5 and item6 unchanged; a null list changes nothing.
     */
    public void updateUI(List<IndexHotCommodity> list) {
        try {
            item1.updateUI(list.get(0));
            item2.updateUI(list.get(1));
            item3.updateUI(list.get(2));
            item4.updateUI(list.get(3));
            item5.updateUI(list.get(4));
            item6.updateUI(list.get(5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.more)
    public void onViewClicked() {
        APPUtil.startHotMall(getContext());
    }
}
