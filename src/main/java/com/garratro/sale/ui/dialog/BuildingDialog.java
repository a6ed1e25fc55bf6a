/*
 * Tells that a feature is still under construction; the button closes it.
 */
package com.garratro.sale.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;

/**
 * Has no bound fields; ButterKnife is bound only so that the click on app_next reaches this class.
 */
public class BuildingDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_building, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only dismisses the dialog; nothing is reported back to the code that showed it.
     */
    @OnClick(R.id.app_next)
    public void onViewClicked() {
        dismiss();
    }
}
