package com.garratro.sale;

import com.facebook.soloader.SoLoader;
import com.garratro.sale.entity.App;

/**
 * The real App under Robolectric: Fresco's SoLoader has no native library folder there.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
