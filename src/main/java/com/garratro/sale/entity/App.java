/*
 * Application subclass that, when the process starts, stores itself in a static slot and sets up
 * shared services: image loading, one HTTP client handed to the networking library, location, and
 * analytics. Other code reads the shared public fields (user info, flags, site domain, entity
 * code) through getInstance, which returns null until onCreate has run.
 */
package com.garratro.sale.entity;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.garratro.sale.util.FrescoUtil;
import com.garratro.sale.util.LocationUtil;
import com.garratro.sale.util.ServerSetting;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {
    public OkHttpClient okHttpClient;
    public UserInfo userInfo = new UserInfo();
    public boolean isConfirmIn;
    public boolean showHello;
    public boolean ischecked;
    public String siteDomain = "";//企业域名
    public String entCode = "";//企业编码
    private static App instance;
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already returns this object to any code run during the setup
        // steps below.
        instance=this;
        FrescoUtil.init(this);
        // Connect and write time out after 10 s and reads after 20 s, and every request passes
        // through the ServerSetting interceptor.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new ServerSetting())
                .build();
        // The networking library is given this same client, so its requests share these timeouts
        // and that interceptor.
        AndroidNetworking.initialize(this, okHttpClient);
        LocationUtil.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", "1024"));
    }
}
