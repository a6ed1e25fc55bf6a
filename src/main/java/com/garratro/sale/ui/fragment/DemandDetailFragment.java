/*
 * Shows one demand's product, company, timing and a live countdown, and lets a signed-in user
 * submit a price offer. The caller sets the demand code with setCode before the view is created.
 * onViewCreated then posts a detail request for that code and, on the main thread, fills the item
 * fields, starts a second request for the company name, and calls setTime. setTime either marks
 * the demand as ended or starts a once-per-second interval, whose Disposable is kept until
 * onDestroy. The offer button opens DemandCheckDialog, and its callback hands the price and
 * remarks to sendOffer.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.BookDetail;
import com.garratro.sale.entity.DemandDetail;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.ui.dialog.DemandCheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DemandDetailFragment extends BaseFragment {

    @BindView(R.id.is_over)
    TextView isOver;
    @BindView(R.id.time)
    TextView time;
    /**
     * Holds the countdown subscription. It stays null when the demand had already ended, which is
     * why onDestroy checks for null.
     */
    private Disposable disposable;
    @BindView(R.id.item0)
    TextView item0;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item2)
    TextView item2;
    @BindView(R.id.item3)
    TextView item3;
    @BindView(R.id.item4)
    TextView item4;
    @BindView(R.id.item5)
    TextView item5;
    @BindView(R.id.item6)
    TextView item6;
    @BindView(R.id.item7)
    TextView item7;
    @BindView(R.id.item8)
    TextView item8;
    @BindView(R.id.app_next)
    View nextView;

    /**
     * Demand code sent as needcode by both the detail and the offer requests. It is an empty
     * string if setCode was never called.
     */
    private String code = "";
    @BindView(R.id.app_next_layout)
    ViewGroup nextViewVG;
    /**
     * Latest demand detail, stored when the detail request succeeds.
     */
    private DemandDetail detailEntity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demand_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Remaining time used by the countdown. Zero means it has to be read from TimeUtil.getTimeDif
     * on the next tick.
     */
    private long dif;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no user id, both the offer button and its layout are hidden, so no offer can be
        // opened.
        if (TextUtils.isEmpty(Api.UID)) {
            nextView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(Api.UID)) {
            nextViewVG.setVisibility(View.GONE);
        }
        // Detail request; parsing of the data field runs on the io scheduler before the switch to
        // the main thread.
        Rx2AndroidNetworking.post("https://api.sale.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_detail")
                .addBodyParameter("needcode", code)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, DemandDetail>() {
                    @Override
                    public DemandDetail apply(JSONObject s) throws Exception {
                        return JsonUtil.getObject(s.getString("data"), DemandDetail.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DemandDetail>() {
                    @Override
                    public void accept(DemandDetail entity) throws Exception {
                        detailEntity = entity;
                        item0.setText(entity.getProName());
                        // Starts a separate request, so the company name in item1 may arrive
                        // before or after the other fields.
                        getCompany(entity);
                        item4.setText(entity.getConfig());
                        item5.setText(entity.getBrand());
                        // Quantity is shown as X, then the count, then the piece unit; for
                        // example, a proNum of 3 gives "X 3件".
                        item6.setText("X " + entity.getProNum() + "件");
                        // The total price is turned into a string and passed through
                        // StringUtil.formatPrice.
                        item7.setText(StringUtil.formatPrice(String.valueOf(entity.getTotalPrice())));
                        item8.setText(entity.getRemark());
                        // Runs last, so the countdown starts only after the other fields are
                        // filled.
                        setTime(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Looks up the company by the demand's entCode and shows only its name.
     */
    private void getCompany(DemandDetail entity) {
        Rx2AndroidNetworking.post("https://api.sale.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_ent_detail")
                .addBodyParameter("entcode", entity.getEntCode())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, BookDetail>() {
                    @Override
                    public BookDetail apply(JSONObject s) throws Exception {
                        return JsonUtil.getObject(s.getString("data"), BookDetail.class);
                    }
                })
                .subscribe(new Consumer<BookDetail>() {
                    @Override
                    public void accept(BookDetail entity) throws Exception {
                        item1.setText(entity.getName());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void setTime(final DemandDetail entity) {
        // Both lines use a resource string as a prefix, followed by the raw create or end time
        // formatted by TimeUtil.getTimeString.
        item2.setText(getString(R.string.demand_detail6) + TimeUtil.getTimeString(entity.getCreateTime()));
        item3.setText(getString(R.string.demand_detail7) + TimeUtil.getTimeString(entity.getEndTime()));

        // When checkOverTime reports the end time as passed, shows a zeroed countdown and the
        // ended label, and starts no interval.
        if (TimeUtil.checkOverTime(entity.getEndTime())) {
            time.setText(getString(R.string.demand_detail8) + "0天 0时 0分 0秒");
            isOver.setText(R.string.demand_detail00);
            return;
        } else {
            // Count down the remaining time once per second
            disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(Schedulers.newThread()).map(new Function<Long, String>() {
                @Override
                public String apply(Long aLong) throws Exception {
                    // Lazy start: if getTimeDif returns 90000 on the first tick, the subtraction
                    // leaves 89000, and later ticks give 88000, 87000 and so on. If dif lands
                    // exactly on zero, it is read again from getTimeDif instead of staying at
                    // zero.
                    if (dif == 0) {
                        dif = TimeUtil.getTimeDif(entity.getEndTime());
                    }
                    dif -= 1000;
                    // TimeUtil splits dif into days, hours, minutes and seconds, and they are
                    // joined as the day count followed by H:M:S.
                    return TimeUtil.getDay(dif) + "天 " + TimeUtil.getHour(dif) + ":" + TimeUtil.getMinute(dif) + ":" + TimeUtil.getSeconds(dif);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    time.setText(getString(R.string.demand_detail8) + s);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }

    }

    @OnClick({R.id.app_back, R.id.home, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                getActivity().finish();
                break;
            case R.id.home:
                // Posts EventToMainPage(0) on the default EventBus before finishing, so a
                // subscriber elsewhere can react with page 0.
                EventBus.getDefault().post(new EventToMainPage(0));
                getActivity().finish();
                break;
            case R.id.app_next:
                DemandCheckDialog dialog = new DemandCheckDialog();
                // The dialog callback passes the price and remarks straight to sendOffer, with no
                // checks in this class.
                dialog.setListener(new DemandCheckDialog.DemandCheckDialogOK() {
                    @Override
                    public void onNext(String price, String remarks) {
                        sendOffer(price, remarks);
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), DemandCheckDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Posts an offer carrying the user id, price, remark and demand code. The server's msg text is
     * shown as a toast, and any failure, including a missing msg key, shows the generic error
     * toast.
     */
    private void sendOffer(String price, String remarks) {
        Rx2AndroidNetworking.post("https://api.sale.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_offer")
                .addBodyParameter("uid", Api.UID)
                .addBodyParameter("price", price)
                .addBodyParameter("remark", remarks)
                .addBodyParameter("needcode", code)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject s) throws Exception {
                        return s.getString("msg");
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        APPUtil.showToast(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                });
    }

    /**
     * Must be called before the view is created, because onViewCreated reads code for the detail
     * request.
     */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval so it no longer updates the time label once the fragment is
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
