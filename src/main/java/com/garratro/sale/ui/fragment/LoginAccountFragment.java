/*
 * Shows the account and password login form and submits it. Taps reach onViewClicked, which swaps
 * the fragment in hello_content, closes the activity or calls loginAPP. loginAPP posts the trimmed
 * phone and password with the shared token. It reports the result only as EventLoginOK or
 * EventLoginErr on the default EventBus, so subscribers to those events decide what happens next.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.Event.EventLoginErr;
import com.garratro.sale.entity.Event.EventLoginOK;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 帐号登录
 */
public class LoginAccountFragment extends BaseFragment {

    /**
     * input1 supplies the value sent as loginid; input2 supplies the password sent as loginpwd.
     */
    @BindView(R.id.input1)
    EditText input1;
    @BindView(R.id.input2)
    EditText input2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login1, container, false);
        // Binding has to happen before the view is returned so the @BindView fields and the
        // @OnClick handler are live; the unbinder goes into the inherited field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * login_div1, login_div2 and item0 are bound here but have no case below, so tapping them does
     * nothing.
     */
    @OnClick({
            R.id.login,
            R.id.sign_in,
            R.id.hello_guest,
            R.id.login_div1,
            R.id.login_div2,
            R.id.item0,
            R.id.item1
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This swap is not added to the back stack, so Back does not return to this form. The
            // sign_in swap below is added, so Back from sign-up comes back here.
            case R.id.item1:
                // 切换到 验证码登录界面
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.hello_content, new LoginCodeFragment()).commitAllowingStateLoss();
                break;
            case R.id.sign_in:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.hello_content, new SignInFragment()).addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.login:
                loginAPP();
                break;
            // Guest entry just finishes the host activity without logging in.
            case R.id.hello_guest:
                getActivity().finish();
                break;
        }
    }

    /**
     * No input check is made, so empty fields are sent as empty strings. The request runs on the
     * io scheduler and its result is delivered on the main thread.
     */
    private void loginAPP() {
        String phone = input1.getText().toString().trim();
        String password = input2.getText().toString().trim();
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "login_account")
                .addBodyParameter("loginid", phone)
                .addBodyParameter("loginpwd", password)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // On success the "data" string goes into EventLoginOK; otherwise the
                        // server's "msg" goes into EventLoginErr.
                        if (Api.checkCode(jsonObject)) {
                            EventBus.getDefault().post(new EventLoginOK(jsonObject.getString("data")));
                        } else {
                            EventBus.getDefault().post(new EventLoginErr(jsonObject.getString("msg")));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Besides transport failures, an exception thrown in the success consumer,
                    // such as a missing "data" or "msg" key, is routed here by RxJava and also
                    // becomes EventLoginErr.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        EventBus.getDefault().post(new EventLoginErr(throwable.toString()));
                    }
                });
    }

}
