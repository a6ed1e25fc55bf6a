package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.sale.entity.App;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
        for (int i = 0; i < 500 && !holds(condition); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * A condition that can't be read yet (its view not filled in) does not hold yet.
     */
    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }

    // ---- helpers shared by the area tests

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread for about that long, so that replies still on their way come in. */
    protected static void runFor(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Clicks as a finger does; the idle lets ButterKnife take the next click. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of that type on the activity, or null. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The dialog shown on the activity. */
    protected static DialogFragment dialog(FragmentActivity activity) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }

    protected static Intent assertStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static Intent assertContent(String fragment, String key, String value) {
        Intent intent = assertStarted(ContentActivity.class);
        assertEquals(fragment, intent.getStringExtra("FRAGMENT"));
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
        return intent;
    }

    /** Builds the activity the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** Lays the list out from the given adapter position (headers count) and returns that row. */
    protected static View layoutAt(RecyclerView rv, int position) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return manager.findViewByPosition(position);
    }

    /** The cell of the region picker's grid that shows that name. */
    protected static View regionNamed(RecyclerView regions, String name) {
        for (int i = 0; i < regions.getAdapter().getItemCount(); i++) {
            View cell = layoutAt(regions, i);
            if (name.equals(text(cell, R.id.item1))) {
                return cell;
            }
        }
        throw new AssertionError("no region " + name);
    }

    /** The name shown in data row i (after the headers). */
    protected static String name(RecyclerView list, int i) {
        int offset = list instanceof SwipeMenuRecyclerView ? ((SwipeMenuRecyclerView) list).getHeaderItemCount() : 0;
        View row = layoutAt(list, offset + i);
        return row == null ? null : text(row, R.id.name);
    }

    /** Scrolls to the last row as a finger would, which asks for the next page. */
    protected static void scrollToEnd(SwipeMenuRecyclerView rv) {
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        layoutAt(rv, rv.getAdapter().getItemCount() - 1);
        rv.onScrolled(0, 10);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Scrolls to the end while the server can't be reached, so that the page asked for fails. */
    protected void scrollToEndOffline(SwipeMenuRecyclerView list) throws InterruptedException {
        System.setProperty("sale.server", "http://127.0.0.1:1");
        scrollToEnd(list);
        runFor(500);
        System.setProperty("sale.server", "http://127.0.0.1:" + server.getPort());
    }

    /** The pages of a banner (0 before it has any). */
    protected static int pages(View banner) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Picks a gallery picture into the first picture slot of the screen. */
    protected static void pickPicture(Activity screen, String uri) {
        click(screen.findViewById(R.id.image0));
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture(screen, uri)));
        assertNotNull(((ImageView) screen.findViewById(R.id.image0)).getDrawable());
    }

    /** Taps a picture slot, remakes the screen while the gallery is open, then picks: the picture shows in the slot. */
    protected static <T extends Activity> T pickAcrossRecreate(ActivityController<T> screen, int tap, int slot) {
        new File("/sdcard").mkdirs(); // ViewUtil.saveMyBitmap keeps picked pictures there, as on a device
        click(screen.get().findViewById(tap));
        ShadowActivity.IntentForResult gallery = shadowOf(screen.get()).getNextStartedActivityForResult();
        T remade = screen.recreate().get();
        shadowOf(remade).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(picture(remade, "content://media/external/images/2")));
        assertNotNull(((ImageView) remade.findViewById(slot)).getDrawable());
        return remade;
    }

    private static Uri picture(Activity screen, String uri) {
        Uri picture = Uri.parse(uri);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        return picture;
    }
}
