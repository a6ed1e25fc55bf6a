/*
 * The login screen. It starts with LoginAccountFragment in hello_content; the login fragments post
 * EventLoginOK / EventLoginErr. On success the uid becomes Api.UID, is kept under "UID" with
 * SharedPreferencesUtil (MainActivity reads it at start) and the screen closes.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.Event.EventLoginErr;
import com.garratro.sale.entity.Event.EventLoginOK;
import com.garratro.sale.ui.fragment.LoginAccountFragment;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelloActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hello);
        App.getInstance().showHello = true;
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.hello_content, new LoginAccountFragment()).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOK(EventLoginOK event) {
        Api.UID = event.getUID();
        SharedPreferencesUtil.putValue(this, "UID", event.getUID());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginErr(EventLoginErr event) {
        APPUtil.showToast(event.getErr());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().showHello = false;
        EventBus.getDefault().unregister(this);
    }
}
