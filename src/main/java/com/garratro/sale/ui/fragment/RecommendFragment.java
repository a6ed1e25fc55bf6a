/*
 * Shows an invite screen with a QR code built from an invite URL that carries the current user's
 * id, Api.UID. The layout is inflated and bound in onCreateView, and onViewCreated then builds the
 * URL and draws the code. Tapping the code opens the full invite QR screen. The close and next
 * buttons end the host activity.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.QRUtil;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // The bind result is stored in the inherited unbinder field, presumably so the base
        // fragment can release the views later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The URL is built here rather than in a field initializer so it reads Api.UID at the
        // moment the view is created.
        url = "http://poster.example/version2/usercenter/inviteposter.aspx?fromuser=" + Api.UID;
        // The URL must be set before any click can reach showRecommend, because that method passes
        // it on.
        qrCode.setImageBitmap(QRUtil.createQRCode(url));
        // This listener replaces the one that the @OnClick binding attached during bind; both
        // routes call showRecommend, so a tap behaves the same either way.
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecommend();
            }
        });
    }

    @OnClick(R.id.qr_code)
    public void onPosterClicked() {
        showRecommend();
    }

    private void showRecommend() {
        APPUtil.startRecommendQR(getContext(), url);
    }

    /**
     * Both ids share one handler, so either button simply finishes the hosting activity.
     */
    @OnClick({R.id.tloseBtn, R.id.next})
    public void onViewClicked() {
        getActivity().finish();
    }
}
