/*
 * Shows exactly four demand rows, one DemandItemView each, filled from the first four entries of a
 * list.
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

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand;

import java.util.List;

public class DemandEmergencyView extends FrameLayout {


    @BindView(R.id.item0)
    DemandItemView item0;
    @BindView(R.id.item1)
    DemandItemView item1;
    @BindView(R.id.item2)
    DemandItemView item2;
    @BindView(R.id.item3)
    DemandItemView item3;


    public DemandEmergencyView(@NonNull Context context) {
        super(context);
    }

    /**
     * Each row first gets an empty Demand, so all four show blank fields and already have a click
     * listener before real data arrives.
     */
    public DemandEmergencyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_demand_em, null);
        ButterKnife.bind(this, view);
        addView(view);


        item0.updateUI(new Demand());
        item1.updateUI(new Demand());
        item2.updateUI(new Demand());
        item3.updateUI(new Demand());
    }


    /**
     * Needs at least four entries: a shorter list makes List.get throw partway, after the earlier
     * rows were already updated. Entries after the fourth are ignored.
     */
    public void updateUI(List<Demand> list) {


        item0.updateUI(list.get(0));
        item1.updateUI(list.get(1));
        item2.updateUI(list.get(2));
        item3.updateUI(list.get(3));


    }

}
