package com.garratro.sale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garratro.sale.entity.App;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts a fresh replacement server for each test and points the app at it; nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sale.server", "http://127.0.0.1:" + server.getPort());
        Api.UID = "";
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sale.server");
    }

    /**
     * Logs the user in as the login screen does.
     */
    protected void loginAs(String uid) {
        Api.UID = uid;
        SharedPreferencesUtil.putValue(App.getInstance(), "UID", uid);
    }

    /**
     * Runs the main thread until the condition holds (the requests run on other threads).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }
}
