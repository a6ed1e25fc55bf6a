/*
 * Shows the phone and SMS code login form. onViewClicked dispatches taps to a form swap, closing
 * the activity, loginApp, or doGetCode. doGetCode checks the phone format, asks the server to text
 * a code, and runs a 60 second countdown on the get_code label. The disposable field doubles as
 * the "countdown running" flag, so taps on get_code while it is non-null are ignored. The
 * countdown stops when it reaches zero or in onDestroyView, whichever comes first.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Event.EventLoginErr;
import com.garratro.sale.entity.Event.EventLoginOK;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 验证码登录
 */
public class LoginCodeFragment extends BaseFragment {
    /**
     * input1 is the phone, checked in doGetCode and sent as loginid; input2 is the code, sent as
     * phonecode.
     */
    @BindView(R.id.input1)
    EditText input1;
    @BindView(R.id.input2)
    EditText input2;

    /**
     * Shows the remaining seconds during a countdown and is reset to login14 when it ends.
     */
    @BindView(R.id.get_code)
    TextView codeView;

    /**
     * Non-null only while a countdown runs; set in doGetCode and cleared when it ends or the view
     * is destroyed.
     */
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login2, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick({
            R.id.login,
            R.id.sign_in,
            R.id.hello_guest,
            R.id.get_code,
            R.id.item0
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Swaps back to the account form without a back stack entry.
            case R.id.item0:
                // 切换到 帐号登录界面
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.hello_content, new LoginAccountFragment()).commitAllowingStateLoss();
                break;
            case R.id.sign_in:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.hello_content, new SignInFragment()).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.login:
                loginApp();
                break;
            case R.id.hello_guest:
                getActivity().finish();
                break;
            // Blocks a second SMS request and an overlapping countdown while one is running.
            case R.id.get_code:
                if (disposable == null) {
                    doGetCode();
                }
                break;

        }
    }

    /**
     * Same request shape as the account form but with t=login_phone and phonecode, and without the
     * phone format check that doGetCode applies.
     */
    private void loginApp() {
        String phone = input1.getText().toString().trim();
        String code = input2.getText().toString().trim();
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "login_phone")
                .addBodyParameter("loginid", phone)
                .addBodyParameter("phonecode", code)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if (Api.checkCode(jsonObject)) {
                            EventBus.getDefault().post(new EventLoginOK(jsonObject.getString("data")));
                        } else {
                            EventBus.getDefault().post(new EventLoginErr(jsonObject.getString("msg")));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new EventLoginErr(throwable.toString()));
                    }
                });
    }

    private void doGetCode() {
        // Requires 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits. "13812345678"
        // passes, "12812345678" fails on its second digit, and "1381234567" fails at ten digits.
        // The text is not trimmed here, so surrounding spaces fail. Failing returns before
        // disposable is set, so the user can tap again.
        if (!input1.getText().toString().matches("^1(3|4|5|7|8)[0-9]{9}$")) {
            APPUtil.showToast("手机号格式错误 请检查后输入");
            return;
        }
        // The SMS result is only shown as a toast of the server's msg in both branches. The
        // countdown below starts at once and does not wait for this request.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/open/code/sms.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("phone", input1.getText().toString())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if (Api.checkCode(jsonObject)) {
                            APPUtil.showToast(jsonObject.getString("msg"));
                        } else {
                            APPUtil.showToast(jsonObject.getString("msg"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showToast(throwable.toString());
                    }
                });

        // interval emits 0, 1, 2 and so on, one per second, and take(60) stops it after 60 ticks.
        // doOnSubscribe shows 60S immediately, and tick n shows 60 - n - 1. So tick 0 at one
        // second shows 59S, tick 58 shows 1S, and tick 59 yields 0, which restores the label and
        // ends the countdown.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        codeView.setText(String.valueOf(60) + "S");
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Long time = 60 - aLong - 1;
                        if (time > 0) {
                            codeView.setText(time + "S");
                        } else {
                            // 恢复
                            codeView.setText(R.string.login14);
                            // The first tick comes a second after subscribe returns, so disposable
                            // is already assigned here. Nulling it lets the next get_code tap
                            // start a new request.
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks that would otherwise write to codeView after its view is gone. Nulling the
        // field lets a recreated view start fresh.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


}
