/*
 * Shows one demand as a row with logo, company, product name, category, counters and three times,
 * and opens the demand's detail page on tap. Data enters only through updateUI; the two-argument
 * constructor just inflates item_demand and binds the fields.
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
import com.garratro.sale.entity.Demand;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

public class DemandItemView extends FrameLayout {


    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.has)
    TextView has;
    @BindView(R.id.watch)
    TextView watch;
    @BindView(R.id.time0)
    TextView time0;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.div)
    TextView div;
    @BindView(R.id.detail)
    TextView detail;


    public DemandItemView(@NonNull Context context) {
        super(context);
    }

    public DemandItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_demand, null);
        ButterKnife.bind(this, view);
        addView(view);

    }


    /**
     * time0 and time1 pass through TimeUtil.getTimeString, while time2 shows the end time text as
     * given. The click listener is replaced on each call and captures this entity, so a tap always
     * opens the need code of the demand shown last.
     */
    public void updateUI(final Demand entity) {


        company.setText(entity.getName());
        logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        detail.setText(entity.getSpname());
        has.setText(entity.getClickNum() + "条信息");
        div.setText(entity.getCatename());
        watch.setText(entity.getXqNum());
        time2.setText(entity.getEndTime());
        time0.setText(TimeUtil.getTimeString(entity.getCreateTime()));//发布时间
        time1.setText(TimeUtil.getTimeString(entity.getEnddateTime()));


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                APPUtil.startDemandDetail(getContext(), entity.getNeedCode());
            }
        });

    }

}
