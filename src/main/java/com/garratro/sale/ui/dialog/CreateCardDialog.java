/*
 * A dialog whose only control is a back button that dismisses it; it shows no data and reports
 * nothing back.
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
 * 创建名片(功能建设中)
 */
public class CreateCardDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_create_card, container, false);
        // The Unbinder is stored in the base class field so that the binding is released with the
        // view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Closing is the only action; no result is passed to the caller.
     */
    @OnClick(R.id.app_back)
    public void onViewClicked() {
        dismiss();
    }
}
