/*
 * Robolectric tests of the account screens against the test server: password and SMS login, the
 * Mine page, coins, company cards, company info, applying to join, invitations and cash. The
 * helpers find views by id under an activity's decor view or a fragment's view, and read toasts
 * and started intents through Robolectric shadows. minePage builds a fresh MainActivity, stores it
 * and its controller in the fields, opens the Mine tab and waits until the user's name shows.
 * Tests that read main or mainController must therefore call minePage, directly or through
 * openFromMine, beforehand. Most checks wait on toasts or view state because server responses
 * arrive asynchronously.
 */
package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import com.garratro.sale.ui.activity.PostDemandActivity;
import com.garratro.sale.ui.fragment.AddContactsFragment;
import com.garratro.sale.ui.fragment.CoinDetailFragment;
import com.garratro.sale.ui.fragment.CoinExchangeFragment;
import com.garratro.sale.ui.fragment.CoinGetFragment;
import com.garratro.sale.ui.fragment.CoinManageFragment;
import com.garratro.sale.ui.fragment.CompanyCardFragment;
import android.webkit.WebView;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.LocationEntity;
import com.garratro.sale.ui.activity.EditCompanyCardActivity;
import com.garratro.sale.ui.activity.WebActivity;
import com.garratro.sale.ui.fragment.ApplyInFragment;
import com.garratro.sale.ui.fragment.CashFragment;
import com.garratro.sale.ui.fragment.RecommendFragment;
import com.garratro.sale.ui.fragment.RecommendQRFragment;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.DeviceUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.garratro.sale.entity.App;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.dialog.BuildingDialog;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.ui.fragment.LoginAccountFragment;
import com.garratro.sale.ui.fragment.LoginCodeFragment;
import com.garratro.sale.ui.fragment.MineFragment;
import com.garratro.sale.ui.fragment.SignInFragment;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends ServerTestBase {

    // ---- helpers: the screens as the app joins them

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Searching from the decor view reaches views inside any fragment or dialog content of the
        // activity window. The first match wins.
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** The view of the Mine page once it is shown. */
    private static View mineView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The view is null until the fragment is created, so callers poll this until it is not
            // null.
            if (f instanceof MineFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Confirms the CheckDialog now showing on the activity. */
    private static void confirm(FragmentActivity a) {
        // The dialog is found by its simple class name as tag. If none is showing, dialog is null
        // and the click throws NullPointerException.
        CheckDialog dialog = (CheckDialog) a.getSupportFragmentManager().findFragmentByTag(CheckDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.app_next).performClick();
        idle();
    }

    /** The launcher with the Mine page shown (the user logged in before). */
    private MainActivity main;

    /**
     * Kept so a test can recreate the launcher and then look at the remade activity.
     */
    private ActivityController<MainActivity> mainController;

    private View minePage() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = this.main = mainController.get();
        click(main, R.id.main_tab4);
        // An empty div1 means the user data has not yet arrived.
        waitFor(() -> mineView(main) != null && text(mineView(main), R.id.div1).length() > 0);
        return mineView(main);
    }

    // ---- login

    @Test
    public void accountLoginShowsTheServerErrorThenKeepsTheUserAndOpensMine() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mc.get();
        click(main, R.id.main_tab4);
        // The launcher is paused and stopped while the login screen it started is in front, as on
        // a device.
        mc.pause().stop();
        final HelloActivity hello = next(main, HelloActivity.class);

        type(hello, R.id.input1, "13800000001");
        type(hello, R.id.input2, "wrong");
        click(hello, R.id.login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        // A refused login leaves the in-memory uid empty.
        assertEquals("", Api.UID);

        type(hello, R.id.input2, "123456");
        click(hello, R.id.login);
        waitFor(hello::isFinishing);
        assertEquals("U1001", Api.UID);

        // Bringing the launcher back must show the Mine page with the user just logged in, without
        // another tap.
        mc.restart().resume();
        waitFor(() -> mineView(main) != null && "王小明".equals(text(mineView(main), R.id.div1)));
        assertEquals("13800000001", text(mineView(main), R.id.div2));

        // kept across a restart of the app
        Api.UID = "";
        // A new launcher restores the uid that login stored, which is why it is U1001 again after
        // being cleared.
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
        // A malformed number is refused locally, so the server never issues a code for it.
        assertEquals(null, server.smsCode("1380000"));

        type(hello, R.id.input1, "13800000002");
        click(hello, R.id.get_code);
        // The button turns into a 60-second countdown at once, and a second later reads 59S.
        assertEquals("60S", text(hello, R.id.get_code));
        waitFor(() -> "验证码已发送".equals(toast()));
        waitFor(() -> "59S".equals(text(hello, R.id.get_code)));

        // The test server hands out the code it sent to this number.
        type(hello, R.id.input2, server.smsCode("13800000002"));
        click(hello, R.id.login);
        waitFor(hello::isFinishing);
        assertEquals("U1002", Api.UID);
        // The uid is also stored under "UID", which is how it survives an app restart.
        assertEquals("U1002", SharedPreferencesUtil.getValue(App.getInstance(), "UID"));

        // going to sign-up while the code counts down does not crash
        final List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected instead of thrown, so a late countdown
        // tick after leaving the fragment would show up here.
        RxJavaPlugins.setErrorHandler(crashes::add);
        final HelloActivity again = Robolectric.buildActivity(HelloActivity.class).setup().get();
        click(again, R.id.item1);
        type(again, R.id.input1, "13800000001");
        click(again, R.id.get_code);
        click(again, R.id.sign_in);
        // 1.2 s covers at least one countdown tick after sign_in replaced the code login.
        runFor(1200);
        // The handler is reset before asserting, so a failure does not leave it installed for
        // later tests.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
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
        // Continuing as a guest finishes the screen without setting a uid.
        assertTrue(hello.isFinishing());
        assertEquals("", Api.UID);
    }

    // ---- the Mine page

    @Test
    public void minePageShowsTheUserRefreshesTwiceADayCallsAndLogsOut() throws Exception {
        loginAs("U1001");
        // a dialog the system remakes (e.g. on rotation) has lost its listener, so it closes
        click(minePage(), R.id.item0);
        // Recreating with the CheckDialog open remakes the dialog without its listener.
        mainController.recreate();
        idle();
        assertNull(mainController.get().getSupportFragmentManager().findFragmentByTag(CheckDialog.class.getSimpleName()));

        // minePage builds a fresh launcher and replaces main with it.
        final View mine = minePage();
        assertEquals("王小明", text(mine, R.id.div1));
        // div4 shows only for a user of a joined company. For U1002 it stays GONE.
        waitFor(() -> mine.findViewById(R.id.div4).getVisibility() == View.VISIBLE);

        // The first two refreshes of the day succeed and the third fails. Toasts are reset each
        // round so the previous toast cannot satisfy the wait.
        for (String expected : new String[]{"操作成功", "操作成功", "操作失败"}) {
            ShadowToast.reset();
            click(mine, R.id.item0);
            confirm(main);
            waitFor(() -> expected.equals(toast()));
        }

        click(mine, R.id.item8);
        // item8 opens the dialer with the service number rather than calling it.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(mine, R.id.div6);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BuildingDialog.class.getSimpleName()));

        click(mine, R.id.div7);
        confirm(main);
        // Logout clears the uid both in memory and in the stored preferences, then starts the
        // login screen.
        assertEquals("", Api.UID);
        assertEquals("", SharedPreferencesUtil.getValue(main, "UID"));
        assertEquals(HelloActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
    /** The launcher's Mine page item that opens a ContentActivity, opened. */
    private ContentActivity openFromMine(String user, int item) throws Exception {
        // Logs in, builds the Mine page and clicks the item. It returns the ContentActivity built
        // from the intent that click started.
        loginAs(user);
        click(minePage(), item);
        return next(main, ContentActivity.class);
    }

    private static Fragment shown(FragmentActivity a) {
        // Every ContentActivity page sits in the R.id.fragment container.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    // ---- coins

    @Test
    public void coinsShowTheBalanceAndTheHistoryByTab() throws Exception {
        final ContentActivity coins = openFromMine("U1001", R.id.item1);
        assertTrue(shown(coins) instanceof CoinManageFragment);
        waitFor(() -> "111 宝币".equals(text(coins, R.id.coin)));

        click(coins, R.id.item2);
        assertTrue(shown(coins) instanceof CoinDetailFragment);
        final RecyclerView list = shown(coins).getView().findViewById(R.id.content);
        // all 9 records over two pages of 5
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        waitFor(() -> {
            click(coins, R.id.book_type2);
            // The tab click is repeated on each poll until the filtered count is 6.
            return list.getAdapter().getItemCount() == 6;
        });
        click(coins, R.id.book_type3);
        // The second tab's 6 records and the third tab's 3 together make the 9 of the full
        // history.
        assertEquals(3, list.getAdapter().getItemCount());

        click(coins, R.id.app_back);
        // Back returns to the coins page inside the same activity.
        assertTrue(shown(coins) instanceof CoinManageFragment);

        // with the server gone the history shows empty and the tabs still answer
        server.stop();
        click(coins, R.id.item2);
        // A failed load shows the empty layout instead of the list.
        waitFor(() -> coins.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        waitFor(() -> {
            click(coins, R.id.book_type3);
            // book_type3 is clicked on every poll until book_div1 shows.
            return coins.findViewById(R.id.book_div1).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void howToEarnAndExchangeCoins() throws Exception {
        final ContentActivity coins = openFromMine("U1001", R.id.item1);
        click(coins, R.id.item3);
        assertTrue(shown(coins) instanceof CoinGetFragment);
        waitFor(() -> pages(coins.findViewById(R.id.banner)) == 3);
        click(coins, R.id.div1);
        // Each way to earn coins opens its own screen: the invitation page and the demand form.
        assertEquals("RecommendFragment", shadowOf(coins).getNextStartedActivity().getStringExtra("FRAGMENT"));
        click(coins, R.id.div2);
        assertEquals(PostDemandActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
        click(coins, R.id.app_back); // back to the coins page
        assertTrue(shown(coins) instanceof CoinManageFragment);
        // Back from the earn page only returns to the coins page and does not close the activity.
        assertFalse(coins.isFinishing());

        final ContentActivity exchange = openFromMine("U1001", R.id.item6);
        assertTrue(shown(exchange) instanceof CoinExchangeFragment);
        waitFor(() -> pages(exchange.findViewById(R.id.banner)) == 2);
        // ad_content asks for confirmation, then opens the dialer.
        click(exchange, R.id.ad_content);
        confirm(exchange);
        assertEquals("tel:4000000000", shadowOf(exchange).getNextStartedActivity().getDataString());
    }

    // ---- cards

    private static LinearLayout cards(ContentActivity a) {
        // The cards are the direct children of a LinearLayout, so child index equals card order.
        return shown(a).getView().findViewById(R.id.content);
    }

    @Test
    public void cardsAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        final ContentActivity a = openFromMine("U1001", R.id.item4);
        assertTrue(shown(a) instanceof CompanyCardFragment);
        // U1001 starts with two cards.
        waitFor(() -> cards(a).getChildCount() == 2);

        click(a, R.id.div2);
        assertTrue(shown(a) instanceof AddContactsFragment);
        type(a, R.id.item0, "孙采购");
        click(a, R.id.app_next);
        // A name alone is refused locally with a toast.
        assertEquals("请填写完整信息", toast());
        type(a, R.id.item1, "采购");
        type(a, R.id.item2, "13600000009");
        type(a, R.id.item3, "0755-1234");
        type(a, R.id.item4, "9999");
        click(a, R.id.app_next);
        // Saving returns to the card list, where the new card is appended last.
        waitFor(() -> shown(a) instanceof CompanyCardFragment && cards(a).getChildCount() == 3);
        View added = cards(a).getChildAt(2);
        assertEquals("孙采购", text(added, R.id.name));

        click(added, R.id.div2);
        assertTrue(shown(a) instanceof AddContactsFragment);
        // The edit form fills in from the server, so the job field is awaited before it is
        // changed.
        waitFor(() -> "采购".equals(text(a, R.id.item1)));
        type(a, R.id.item1, "采购经理");
        click(a, R.id.app_next);
        waitFor(() -> shown(a) instanceof CompanyCardFragment && cards(a).getChildCount() == 3
                && "采购经理".equals(text(cards(a).getChildAt(2), R.id.job)));

        // the page shows the server's cards after each change
        click(cards(a).getChildAt(2), R.id.div3);
        waitFor(() -> "操作成功".equals(toast()) && cards(a).getChildCount() == 3
                && cards(a).getChildAt(2).findViewById(R.id.div3).getVisibility() == View.GONE);
        click(cards(a).getChildAt(0), R.id.div1);
        confirm(a);
        // Deleting through div1 needs a confirmation and leaves two cards.
        waitFor(() -> cards(a).getChildCount() == 2);
        // The remaining default card, now at index 1, again has no div3.
        assertEquals(View.GONE, cards(a).getChildAt(1).findViewById(R.id.div3).getVisibility());

        // the company detail shows the whole default card
        cards(a).getChildAt(0).performClick();
        final ContentActivity detail = next(a, ContentActivity.class);
        // The company detail is opened for the company's code passed in ENT_CODE.
        assertEquals("E1001", detail.getIntent().getStringExtra("ENT_CODE"));
        waitFor(() -> "孙采购".equals(text(detail, R.id.name)));
        assertEquals("采购经理", text(detail, R.id.job));
        assertEquals("手机:  13600000009", text(detail, R.id.phone));

        // going back while a save is on its way: the save is still reported as done
        click(cards(a).getChildAt(1), R.id.div2);
        waitFor(() -> "采购经理".equals(text(a, R.id.item1)));
        ShadowToast.reset();
        click(a, R.id.app_next);
        click(a, R.id.app_back);
        // The save still reports success even though back was pressed before its response came.
        waitFor(() -> "操作成功".equals(toast()));
    }
    // ---- company info

    private static LocationEntity place(String code, String name) {
        // Builds only the code and name that the location callback reads.
        LocationEntity e = new LocationEntity();
        e.setCode(code);
        e.setName(name);
        return e;
    }

    private static DisplayEntity category(String code, String name) {
        DisplayEntity e = new DisplayEntity();
        e.setCategoryCode(code);
        e.setCategoryName(name);
        return e;
    }

    @Test
    public void companyInfoIsUploadedAndTheDetailShowsIt() throws Exception {
        ContentActivity cards = openFromMine("U1001", R.id.item4);
        click(cards, R.id.div1);
        final EditCompanyCardActivity edit = pickAcrossRecreate(Robolectric.buildActivity(EditCompanyCardActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup(), R.id.head_div1, R.id.head1);
        click(edit, R.id.app_next); // no name: the server's refusal shows and the screen stays
        waitFor(() -> "请填写企业名称".equals(toast()));
        // The server refuses an empty company name, and the editor stays open.
        assertFalse(edit.isFinishing());
        type(edit, R.id.name, "丰源办公集团");
        edit.locationOK(Arrays.asList(place("310000", "上海市"), place("310100", "上海市"), place("310101", "黄浦区")));
        // locationOK joins the three levels' names in order: province, city and district.
        assertEquals("上海市上海市黄浦区", text(edit, R.id.location));
        // The categories are handed straight to the result callback, without opening their dialog.
        edit.getResult(Arrays.asList(category("10", "办公"), category("20", "电脑")));
        type(edit, R.id.location_detail, "南京东路1号");
        type(edit, R.id.company_main, "打印机");
        type(edit, R.id.company_simple, "老牌办公设备商");
        click(edit, R.id.app_next);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", toast());

        APPUtil.startBookDetail(main, "E1001");
        final ContentActivity detail = next(main, ContentActivity.class);
        // The detail page must show the name just saved.
        waitFor(() -> hasText(detail.getWindow().getDecorView(), "丰源办公集团"));
    }

    // ---- apply to join

    private String joinState(String uid) {
        // Asks the server directly, blocking until the first response, and returns its "data"
        // field, or an empty string when that field is absent.
        return Rx2AndroidNetworking.post("http://api.shop.example/bestsale/only.html")
                .addBodyParameter("t", "yellow_isenter").addBodyParameter("uid", uid).build()
                .getJSONObjectObservable().blockingFirst().optString("data");
    }

    @Test
    public void applyInNeedsEveryFieldThenWaits() throws Exception {
        loginAs("U1002");
        View mine = minePage();
        // U1002 belongs to no company, so div4 is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.div4).getVisibility());
        click(mine, R.id.item4);
        // item4 for this user asks for confirmation before opening the join form.
        confirm(main);
        final ContentActivity a = next(main, ContentActivity.class);
        ApplyInFragment form = (ApplyInFragment) shown(a);
        type(a, R.id.item0, "新星贸易有限公司");
        click(a, R.id.app_next);
        // A company name alone is refused with the apply_in100 text.
        assertEquals(a.getString(R.string.apply_in100), toast());

        type(a, R.id.item1, "李小红");
        type(a, R.id.item2, "020-8888");
        type(a, R.id.item3, "13800000002");
        type(a, R.id.item4, "12345");
        type(a, R.id.item7, "希望入驻");
        type(a, R.id.item8, "文具");
        click(a, R.id.display); // 确定 with nothing ticked leaves the industry unset
        click(dialog(a).getView().findViewById(R.id.app_next));
        // a city picked again on the second level replaces the first one
        click(a, R.id.location);
        // The region list is one RecyclerView whose contents follow the chosen level.
        RecyclerView regions = dialog(a).getView().findViewById(R.id.location_recycler);
        click(regionNamed(regions, "广东省"));
        click(regionNamed(regions, "深圳市"));
        // location_2 goes back to the city level of the province already chosen.
        click(dialog(a).getView().findViewById(R.id.location_2));
        click(regionNamed(regions, "广州市"));
        click(regionNamed(regions, "天河区"));
        // Only the later city, with its district, ends up in the field.
        assertEquals("广东省广州市天河区", text(a, R.id.item5));
        form.getResult(Arrays.asList(category("10", "办公")));
        click(a, R.id.app_next);
        // A complete form finishes the screen with the waiting-for-review toast.
        waitFor(a::isFinishing);
        assertEquals("申请已提交，请等待审核", toast());
        // The server's join state for U1002 changes after the submission.
        assertEquals("10", joinState("U1002"));
    }

    // ---- invite, cash, web

    @Test
    public void inviteShowsTheQRCodeLargeAndCashAndWebOpen() throws Exception {
        ContentActivity invite = openFromMine("U1001", R.id.div01);
        assertTrue(shown(invite) instanceof RecommendFragment);
        ImageView small = invite.findViewById(R.id.qr_code);
        // The small QR code is a bitmap drawn on the invite page itself.
        assertNotNull(((BitmapDrawable) small.getDrawable()).getBitmap());
        click(invite, R.id.qr_code);
        ContentActivity large = next(invite, ContentActivity.class);
        assertTrue(shown(large) instanceof RecommendQRFragment);
        // The code passed to the large view carries the inviting uid as fromuser.
        assertTrue(large.getIntent().getStringExtra("CODE").endsWith("fromuser=U1001"));
        ImageView qr = large.findViewById(R.id.qr_code);
        // The large QR is 300 dp wide, converted to pixels with DeviceUtil.dp2px.
        assertEquals(DeviceUtil.dp2px(large, 300), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // main is still the launcher built by openFromMine, so its Mine page can be clicked
        // directly.
        click(mineView(main), R.id.item7);
        ContentActivity cash = next(main, ContentActivity.class);
        assertTrue(shown(cash) instanceof CashFragment);
        click(cash, R.id.app_back);
        // Back on the cash page closes the whole activity.
        assertTrue(cash.isFinishing());

        APPUtil.startWebActivity(main, "http://shop1001.shop.example/");
        WebActivity web = next(main, WebActivity.class);
        // The web screen loads the URL it was started with.
        assertEquals("http://shop1001.shop.example/", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
