/*
 * Screen for exchanging coins. It fills a banner from the "discovery_ads" key through
 * ViewUtil.initBanner and shows an ad image that opens a confirmation dialog. Confirming places a
 * phone call to a fixed number through APPUtil.phoneCall, and cancelling does nothing. The back
 * button pops the fragment back stack.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garratro.sale.R;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.ViewUtil;

public class CoinExchangeFragment extends BaseFragment {
    @BindView(R.id.app_back)
    TextView appBack;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.ad_content)
    ImageView adContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_coin, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs in onViewCreated, after ButterKnife has bound banner and adContent in
        // onCreateView, so both fields are set here.
        ViewUtil.initBanner(banner, "discovery_ads");
        adContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckDialog.showCheckDialog(getContext(), "联系客服 兑换宝币", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        // Passes the host context each time the dialog is confirmed rather than
                        // keeping it in a field.
                        APPUtil.phoneCall(getContext(),"4000000000");
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    @OnClick(R.id.app_back)
    public void back() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
