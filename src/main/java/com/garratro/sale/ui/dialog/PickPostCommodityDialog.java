/*
 * Lets the user pick a commodity for a post. Once the view is bound it requests the category list
 * and adds one clickable text row per category into display1. Tapping a row posts a second request
 * for that category's commodities and shows the reply in the recycler view through
 * PickPostCommodityAdapter, which is handed the listener. Both requests live in one
 * CompositeDisposable that is cleared when the view is destroyed. setListener should be called
 * before a category is tapped, because the adapter receives whatever listener reference is held at
 * the moment the list is built.
 */
package com.garratro.sale.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.CommodityPick;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.adapter.PickPostCommodityAdapter;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PickPostCommodityDialog extends BaseDialogFragment {
    /**
     * Receives the picked commodity. It may be null, which onViewClicked guards against, and it is
     * passed to the adapter each time a list is shown.
     */
    private PickCommodityListener listener;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.display1)
    LinearLayout display1;

    /**
     * Sent as "page" with every commodity request. Nothing in this class changes it, so each
     * request asks for page 1.
     */
    private int page = 1;
    /**
     * Holds the latest commodity list. Each reply replaces it whole rather than appending to it.
     */
    private List<CommodityPick> listData = new ArrayList<>();
    /**
     * Number of items asked for per request, sent as "size".
     */
    private int size = 80;//显示的条目
    /**
     * Collects both kinds of request subscriptions so onDestroyView can cancel them in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme makes the dialog cover the screen. onCreateView then
        // swaps the theme's black background for white.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = inflater.inflate(R.layout.dialog_post_commodity_pick, container, false);
        // Keeps the binding in the inherited unbinder field. The request callbacks below write
        // into the views bound here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started only after binding, because the reply adds its rows into display1.
        getDisplay1();
    }

    @Override
    public void onDestroyView() {
        // replies still on their way would fill views that are gone
        disposables.clear();
        super.onDestroyView();
    }

    private void getDisplay1() {
        // The "data" string is parsed into DisplayEntity objects by map on the io thread; only the
        // finished list reaches the main thread.
        disposables.add(Rx2AndroidNetworking.post("https://api.jvheip.com/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_one_class")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<DisplayEntity>>() {
                    @Override
                    public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
                        // "data" must hold a JSON array as text. If the key is missing, getString
                        // throws and the error consumer is called instead of the success one.
                        return JsonUtil.getObjects(jsonObject.getString("data"), DisplayEntity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DisplayEntity>>() {
                    @Override
                    public void accept(List<DisplayEntity> displayEntities) throws Exception {
                        // One row per category is appended to display1. Existing rows are never
                        // removed, so a second call would add duplicates.
                        for (final DisplayEntity category : displayEntities) {
                            View view = View.inflate(getContext(), R.layout.view_text_display_1, null);
                            TextView textView = view.findViewById(R.id.text);
                            textView.setText(category.getCategoryName());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every tap fires a new request. When taps overlap, whichever
                                    // reply arrives last decides the list that is shown.
                                    loadCommodities(category);
                                    listData = new ArrayList<>();
                                }
                            });
                            display1.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void loadCommodities(DisplayEntity category) {
        // Sends the tapped category's code together with page, size and the user id.
        disposables.add(Rx2AndroidNetworking.post("https://api.jvheip.com/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "discovery_sp_link")
                .addBodyParameter("page", String.valueOf(page))
                .addBodyParameter("size", String.valueOf(size))
                .addBodyParameter("catecode", category.getCategoryCode())
                .addBodyParameter("uid", Api.UID)
                .build()
                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // getStringObservable delivers raw text, so parsing happens here on the
                        // main thread. A malformed reply throws into the error consumer, and the
                        // list already on screen stays.
                        listData = JsonUtil.getObjects(new JSONObject(result).getString("data"), CommodityPick[].class);
                        showCommodities();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void showCommodities() {
        // An empty reply only shows a toast and leaves the previous adapter in place.
        if (listData.isEmpty()) {
            Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
        } else {
            // A fresh layout manager and adapter are created for every list, so each new list
            // starts scrolled to the top.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            PickPostCommodityAdapter adapter = new PickPostCommodityAdapter(getContext(), listData, listener);
            recyclerView.setAdapter(adapter);

        }

    }

    @OnClick({R.id.app_back, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                if (listener != null) {
                    // Back reports a blank CommodityPick rather than null, so the listener must be
                    // able to recognise an empty pick.
                    listener.getResult(new CommodityPick());
                }
                dismiss();
                break;
            case R.id.app_next:
                if (listener != null) {

                }

                dismiss();

                break;
        }
    }

    /**
     * Callback for the chosen commodity. In this class it is only called with a blank pick on
     * back; the adapter also holds a reference to it.
     */
    public interface PickCommodityListener {
        void getResult(CommodityPick s);
    }

    public void setListener(PickCommodityListener listener) {
        this.listener = listener;
    }


}
