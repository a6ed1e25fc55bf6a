/*
 * Collects a price and an optional remark. OK hands both to the listener set with setListener and
 * closes the dialog; an empty price shows a toast and keeps the dialog open.
 */
package com.garratro.sale.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.util.APPUtil;

/**
 * 报价: 输入价格和备注
 */
public class DemandCheckDialog extends BaseDialogFragment {
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.remark)
    EditText remark;
    private DemandCheckDialogOK listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout's own shape shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_demand_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.app_back, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                dismiss();
                break;
            case R.id.app_next:
                // The text is trimmed first, so a price of only spaces counts as empty and is
                // rejected.
                String priceText = price.getText().toString().trim();
                if (TextUtils.isEmpty(priceText)) {
                    APPUtil.showToast("请输入报价");
                    // Returning before dismiss keeps the dialog open so the user can enter a
                    // price.
                    return;
                }
                // Without a listener, OK simply closes the dialog; the remark may be an empty
                // string.
                if (listener != null) {
                    listener.onNext(priceText, remark.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    /**
     * The listener lives in a field, so it has to be set before the user presses OK.
     */
    public void setListener(DemandCheckDialogOK listener) {
        this.listener = listener;
    }

    /**
     * Receives the trimmed price, which is never empty, and the trimmed remark, which may be
     * empty.
     */
    public interface DemandCheckDialogOK {
        void onNext(String price, String remarks);
    }
}
