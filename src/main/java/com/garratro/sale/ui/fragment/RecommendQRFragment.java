/*
 * Shows the invite URL set by setCode as a large QR code.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.util.DeviceUtil;
import com.garratro.sale.util.QRUtil;

public class RecommendQRFragment extends BaseFragment {
    @BindView(R.id.qr_code)
    ImageView qrCode;
    /**
     * Null until setCode runs, and read only in onViewCreated, so it must be set before the view
     * exists.
     */
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_qr, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no URL the QR image is not set, and the ImageView keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(url)) {
            // The 300dp side is converted to pixels, so the code has the same physical size on any
            // screen density.
            qrCode.setImageBitmap(QRUtil.createQRCode(url, DeviceUtil.dp2px(getContext(), 300)));
        }
    }

    public void setCode(String url) {
        this.url = url;
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        // Back finishes the host activity, closing this screen entirely.
        getActivity().finish();
    }
}
