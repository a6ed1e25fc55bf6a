/*
 * Home-page grid of ten shortcut buttons. The attribute constructor inflates the layout and binds
 * the clicks. One handler dispatches on the clicked view's id to an APPUtil launcher, a web page,
 * an activity or an EventBus event. Only that constructor inflates, so an instance built with the
 * one-argument constructor is empty and handles no clicks.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.ui.activity.BuildingActivity;
import com.garratro.sale.util.APPUtil;

import org.greenrobot.eventbus.EventBus;

public class IndexButtonView extends FrameLayout {

    public IndexButtonView(@NonNull Context context) {
        super(context);
    }

    public IndexButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_index_button, null);
        ButterKnife.bind(this, view);
        addView(view);
    }


    /**
     * All ten ids share this handler; a button added to the layout must be listed here and given a
     * case, or its clicks are never bound.
     */
    @OnClick({R.id.index_btn1, R.id.index_btn2, R.id.index_btn3, R.id.index_btn4, R.id.index_btn5, R.id.index_btn6, R.id.index_btn7, R.id.index_btn8, R.id.index_btn9, R.id.index_btn10})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_btn1:
                APPUtil.startMallSec(getContext());
                break;
            case R.id.index_btn2:
                APPUtil.startHotMall(getContext());
                break;
            case R.id.index_btn3:
                // Buttons 3 and 7 open the same search screen and differ only in the first
                // argument, "30" versus "20", both with an empty second argument.
                APPUtil.startBookSearch(getContext(), "30", "");
                break;
            case R.id.index_btn4:
                // Instead of starting a screen, this posts an event carrying 4 to whatever
                // EventBus subscriber switches the main page, so the tap has a visible effect only
                // while such a subscriber is registered.
                EventBus.getDefault().post(new EventToMainPage(4));
                break;
            case R.id.index_btn5:
                APPUtil.startCompanyCard(getContext());
                break;
            case R.id.index_btn6:
                // Buttons 6 and 10 load the same static page in the in-app web screen and are told
                // apart only by the query string.
                APPUtil.startWebActivity(getContext(), "http://static.mall-backend.example/esale/html/h5/xc.html?jhys");
                break;
            case R.id.index_btn7:
                APPUtil.startBookSearch(getContext(), "20", "");
                break;
            case R.id.index_btn8:
                APPUtil.startCoinExchange(getContext());
                break;
            case R.id.index_btn9:
                // Starts BuildingActivity directly with an explicit Intent rather than through an
                // APPUtil helper.
                getContext().startActivity(new Intent(getContext(), BuildingActivity.class));
                break;
            case R.id.index_btn10:
                APPUtil.startWebActivity(getContext(), "http://static.mall-backend.example/esale/html/h5/xc.html?cjwt");
                break;
        }
    }
}
