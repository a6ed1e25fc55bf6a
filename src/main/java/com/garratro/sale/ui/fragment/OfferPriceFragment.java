/*
 * Lists the offers that one demand has received. Once the view exists, it posts a need_offer_list
 * request with the demand code, parses the reply's data array into OfferPrice rows on an IO
 * thread, then adds one OfferPriceView per row on the main thread. setCode has to be called before
 * the view is created, since the request reads code at that point.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.OfferPrice;
import com.garratro.sale.ui.view.OfferPriceView;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 一条需求收到的报价
 */
public class OfferPriceFragment extends BaseFragment {
    @BindView(R.id.content)
    LinearLayout content;

    /**
     * Empty until setCode is called; if it is never set, an empty needcode is sent.
     */
    private String code = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_price, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent each time the view is created, and the rows are appended to content.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_offer_list")
                .addBodyParameter("needcode", code)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<OfferPrice>>() {
                    @Override
                    public List<OfferPrice> apply(JSONObject jsonObject) throws Exception {
                        // Parsing runs on the IO thread. A reply without a data key makes
                        // getString throw, which goes to the error consumer instead of adding
                        // rows.
                        return JsonUtil.getObjects(jsonObject.getString("data"), OfferPrice[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OfferPrice>>() {
                    @Override
                    public void accept(List<OfferPrice> offers) throws Exception {
                        // An empty list shows a toast and adds no rows.
                        if (offers.size() == 0) {
                            APPUtil.showToast("暂无数据");
                        }
                        for (OfferPrice entity : offers) {
                            // Each row is created in code with no attributes and filled from one
                            // offer before it is added.
                            OfferPriceView view = new OfferPriceView(getContext(), null);
                            view.updateUI(entity);
                            content.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        getActivity().finish();
    }

    /**
     * Must run before the fragment's view is created, or the request uses the empty default.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
