package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.sale.entity.App;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.dialog.BuildingDialog;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.ui.fragment.LoginAccountFragment;
import com.garratro.sale.ui.fragment.LoginCodeFragment;
import com.garratro.sale.ui.fragment.SignInFragment;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends ServerTestBase {

    // ---- helpers: the screens as the app joins them

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Confirms the CheckDialog now showing on the activity. */
    private static void confirm(FragmentActivity a) {
        CheckDialog dialog = (CheckDialog) a.getSupportFragmentManager().findFragmentByTag(CheckDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.app_next).performClick();
        idle();
    }

    /** Builds the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** The launcher with the Mine page shown (the user logged in before). */
    private MainActivity minePage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab4);
        waitFor(() -> main.findViewById(R.id.div1) != null && text(main, R.id.div1).length() > 0);
        return main;
    }

    // ---- 1. login

    @Test
    public void accountLoginShowsTheServerErrorThenKeepsTheUserAndOpensMine() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mc.get();
        click(main, R.id.main_tab4);
        mc.pause().stop();
        final HelloActivity hello = next(main, HelloActivity.class);

        type(hello, R.id.input1, "13800000001");
        type(hello, R.id.input2, "wrong");
        click(hello, R.id.login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertEquals("", Api.UID);

        type(hello, R.id.input2, "123456");
        click(hello, R.id.login);
        waitFor(hello::isFinishing);
        assertEquals("U1001", Api.UID);

        mc.restart().resume();
        waitFor(() -> main.findViewById(R.id.div1) != null && "王小明".equals(text(main, R.id.div1)));
        assertEquals("13800000001", text(main, R.id.div2));

        // kept across a restart of the app
        Api.UID = "";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("U1001", Api.UID);
    }

    @Test
    public void smsLoginChecksThePhoneCountsDownAndLogsIn() throws Exception {
        final HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        click(hello, R.id.item1);
        assertTrue(hello.getSupportFragmentManager().findFragmentById(R.id.hello_content) instanceof LoginCodeFragment);

        type(hello, R.id.input1, "1380000");
        click(hello, R.id.get_code);
        assertEquals("手机号格式错误 请检查后输入", toast());
        assertEquals(null, server.smsCode("1380000"));

        type(hello, R.id.input1, "13800000002");
        click(hello, R.id.get_code);
        assertEquals("60S", text(hello, R.id.get_code));
        waitFor(() -> "验证码已发送".equals(toast()));
        waitFor(() -> "59S".equals(text(hello, R.id.get_code)));

        type(hello, R.id.input2, server.smsCode("13800000002"));
        click(hello, R.id.login);
        waitFor(hello::isFinishing);
        assertEquals("U1002", Api.UID);
        assertEquals("U1002", SharedPreferencesUtil.getValue(App.getInstance(), "UID"));
    }

    @Test
    public void guestClosesTheLoginAndSignInGoesBack() throws Exception {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        idle();
        click(hello, R.id.sign_in);
        assertTrue(hello.getSupportFragmentManager().findFragmentById(R.id.hello_content) instanceof SignInFragment);
        click(hello, R.id.app_back);
        assertTrue(hello.getSupportFragmentManager().findFragmentById(R.id.hello_content) instanceof LoginAccountFragment);
        click(hello, R.id.hello_guest);
        assertTrue(hello.isFinishing());
        assertEquals("", Api.UID);
    }

    // ---- 2. the Mine page

    @Test
    public void minePageShowsTheUserRefreshesTwiceADayCallsAndLogsOut() throws Exception {
        loginAs("U1001");
        final MainActivity main = minePage();
        assertEquals("王小明", text(main, R.id.div1));
        waitFor(() -> main.findViewById(R.id.div4).getVisibility() == View.VISIBLE);

        for (String expected : new String[]{"操作成功", "操作成功", "操作失败"}) {
            ShadowToast.reset();
            click(main, R.id.item0);
            confirm(main);
            waitFor(() -> expected.equals(toast()));
        }

        click(main, R.id.item8);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(main, R.id.div6);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BuildingDialog.class.getSimpleName()));

        click(main, R.id.div7);
        confirm(main);
        assertEquals("", Api.UID);
        assertEquals("", SharedPreferencesUtil.getValue(main, "UID"));
        assertEquals(HelloActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
