/*
 * Shows the under-construction layout as a screen of its own; its back button closes it.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;

public class BuildingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_building);
        // Binding after setContentView lets the @OnClick on app_back find its view in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.app_back)
    void onBackClicked() {
        finish();
    }
}
