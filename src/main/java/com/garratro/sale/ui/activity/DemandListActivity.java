/*
 * Lists the demands for one category. onCreate posts a request carrying the session token and the
 * category code from the "CODE" extra. On an io thread it parses the response's "data" array into
 * Demand objects, then on the main thread it either fills the RecyclerView or shows a toast when
 * the list is empty. Tapping back closes the screen.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand;
import com.garratro.sale.ui.adapter.DemandAdapter;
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

public class DemandListActivity extends BaseActivity {

    @BindView(R.id.content)
    RecyclerView content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_demand_list);
        ButterKnife.bind(this);
        String code = getIntent().getStringExtra("CODE");
        // A null or empty code is still sent, as an empty catecode parameter, rather than being
        // left out of the request.
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        Rx2AndroidNetworking.post("https://api.vendor.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_page")
                .addBodyParameter("catecode", code)
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Demand>>() {
                    @Override
                    public List<Demand> apply(JSONObject jsonObject) throws Exception {
                        // getString throws when "data" is missing, which sends the failure to the
                        // error consumer instead of to the list.
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand>>() {
                    @Override
                    public void accept(List<Demand> demands) throws Exception {
                        // The layout manager and adapter are attached only when there is data; an
                        // empty result leaves the RecyclerView with no adapter.
                        if (demands.size() > 0) {
                            content.setLayoutManager(new LinearLayoutManager(DemandListActivity.this));
                            content.setAdapter(new DemandAdapter(DemandListActivity.this, demands));
                        } else {
                            APPUtil.showToast("暂无数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Passing an error consumer keeps RxJava 2 from handing the failure to its
                    // global handler, which would crash the app. Network and parse failures show
                    // the error toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                });
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        finish();
    }
}
