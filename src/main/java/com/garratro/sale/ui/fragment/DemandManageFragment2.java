/*
 * Shows one of two lists in a single RecyclerView, either discover entries or demand entries, each
 * fetched from the remote service with the uid and entcode given to setData. setData has to run
 * before the view is created, because onViewCreated reads isDemand to pick the starting tab. Each
 * tab tap toggles the indicator views, posts a request off the main thread, parses the response's
 * "data" array and installs a new adapter on the main thread. A failed request or parse leaves
 * whatever adapter is already attached in place.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand3;
import com.garratro.sale.entity.Discover;
import com.garratro.sale.ui.adapter.DemandAdapter3;
import com.garratro.sale.ui.adapter.DiscoverAdapter;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class DemandManageFragment2 extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.div1)
    TextView div1;
    @BindView(R.id.div2)
    TextView div2;
    @BindView(R.id.div3)
    ImageView div3;
    @BindView(R.id.div4)
    TextView div4;


    /**
     * isDemand is only tested for emptiness, while uid and entcode go out as body parameters on
     * both requests; all three are set by setData.
     */
    private String isDemand, uid, entcode;
    /**
     * Holds the most recent demand adapter; each demand load replaces it with a new one.
     */
    private DemandAdapter3 demandAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_demand_manage, container, false);
        // Binding here makes the @BindView fields and the @OnClick handler usable from
        // onViewCreated onwards.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-empty isDemand opens the demand tab, otherwise the discover tab
        if (!TextUtils.isEmpty(isDemand)) {
            // performClick goes through onViewClicked, so the starting tab gets the same indicator
            // toggle and request as a user tap.
            div2.performClick();
        } else {
            div1.performClick();
        }
        // The response is delivered on the main thread through observeOn, so it lands only after
        // this method returns and the layout manager is already set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Loads the demand list with request type ent_tradingarea_need and swaps a new DemandAdapter3
     * into the shared RecyclerView, replacing the discover list if that was showing.
     */
    private void getDemand() {
        Rx2AndroidNetworking.post("https://api.shop.example/service/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "ent_tradingarea_need")
                .addBodyParameter("uid", uid)
                .addBodyParameter("entcode", entcode)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<Demand3>>() {
                    @Override
                    public List<Demand3> apply(JSONObject jsonObject) throws Exception {
                        // getString throws if "data" is absent, which sends the error to the empty
                        // error consumer instead of the adapter step.
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand3[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand3>>() {
                    @Override
                    public void accept(List<Demand3> demands) throws Exception {
                        // A fresh adapter per load means switching tabs fully replaces the
                        // previous list and never merges with it.
                        demandAdapter = new DemandAdapter3(getContext(), demands);
                        recyclerView.setAdapter(demandAdapter);
                    }
                }, new Consumer<Throwable>() {
                    // Network, JSON and parse errors all end here, so the screen keeps its
                    // previous content.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Same request shape as getDemand but with type ent_tradingarea_discovery, and the "data"
     * array is parsed into Discover items.
     */
    private void getDiscover() {
        Rx2AndroidNetworking.post("https://api.shop.example/service/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "ent_tradingarea_discovery")
                .addBodyParameter("uid", uid)
                .addBodyParameter("entcode", entcode)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<Discover>>() {
                    @Override
                    public List<Discover> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), Discover[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Discover>>() {
                    @Override
                    public void accept(List<Discover> discovers) throws Exception {
                        DiscoverAdapter adapter = new DiscoverAdapter(getContext(), discovers);
                        // showDelete is applied before the adapter is attached to the view.
                        adapter.showDelete();

                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Every tap fetches again and nothing is cached: a visible div3 marks the discover tab and a
     * visible div4 marks the demand tab.
     */
    @OnClick({R.id.div1, R.id.div2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.div1:
                div3.setVisibility(View.VISIBLE);
                div4.setVisibility(View.INVISIBLE);
                getDiscover();
                break;
            case R.id.div2:
                div3.setVisibility(View.INVISIBLE);
                div4.setVisibility(View.VISIBLE);
                getDemand();
                break;
        }
    }

    /**
     * Has to be called before the view is created; entCode is stored in the field entcode, which
     * both requests send.
     */
    public void setData(String isDemand, String uid, String entCode) {
        this.isDemand = isDemand;
        this.uid = uid;
        this.entcode = entCode;
    }
}
