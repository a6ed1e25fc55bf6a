/*
 * Runs the company directory screens under Robolectric against the test server set up by
 * ServerTestBase. The tests check what the rows show, which screen or intent each tap starts, and
 * which parameters the search bar will send. Every test builds its activities fresh and uses
 * waitFor to poll for asynchronous loads before asserting. Tests that need a logged-in user call
 * loginAs before building the screen they then check. The server data yields five rows per page
 * and twelve companies in all, and the helpers at the end open the search screen the way APPUtil
 * does and read its parameter map.
 */
package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratro.sale.entity.App;
import com.garratro.sale.entity.BookNewIn;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.activity.WebActivity;
import com.garratro.sale.ui.adapter.LocationAdapter;
import com.garratro.sale.ui.dialog.CreateCardDialog;
import com.garratro.sale.ui.dialog.LocationPickDialog;
import com.garratro.sale.ui.fragment.BookFragment;
import com.garratro.sale.ui.view.BookTopSearchView;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.LocationUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The company directory: the directory page (page 1), company search, the join-status icon and
 * the company detail.
 */
public class BookTest extends ServerTestBase {

    // ---- directory page

    @Test
    public void directoryPageShowsItsSectionsAndLinks() throws Exception {
        // setup drives the activity to resumed; the tab tap adds the directory fragment, whose
        // view exists only after a later pass, hence the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab1));
        waitFor(() -> fragment(main, BookFragment.class) != null && fragment(main, BookFragment.class).getView() != null);
        final SwipeMenuRecyclerView list = fragment(main, BookFragment.class).getView().findViewById(R.id.recycler_main);
        // Position 0 is the header layout, which holds the category buttons, the featured
        // companies, the ads and the banner.
        final View head = layoutAt(list, 0);
        final TextView button0 = head.findViewById(R.id.text0);
        final TextView company0 = head.findViewById(R.id.company0).findViewById(R.id.name);
        // Waits until the header texts, the first five rows, the ad click listeners and both
        // banner pages have all arrived, since asserting earlier would read empty views.
        waitFor(() -> button0.length() > 0 && company0.length() > 0 && list.getOriginAdapter().getItemCount() == 5
                && head.findViewById(R.id.ad4).hasOnClickListeners() && pages(head.findViewById(R.id.book_banner)) == 2);
        assertEquals("办公设备", button0.getText().toString());
        assertEquals(View.INVISIBLE, head.findViewById(R.id.item8).getVisibility());   // six categories

        // The first category opens company search filtered by its code "10", while item9 opens it
        // with an empty code, meaning no category filter.
        click(head.findViewById(R.id.item0));
        assertContent("BookSearchFragment", "CODE", "10");
        click(head.findViewById(R.id.item9));
        assertContent("BookSearchFragment", "CODE", "");
        click(head.findViewById(R.id.company0));
        assertContent("BookDetailFragment", "ENT_CODE", "E1001");
        // An ad opens the web screen at its own link, passed in the "URL" extra.
        click(head.findViewById(R.id.ad1));
        assertEquals("http://www.shop.example/ad/yellow_ads/s1", assertStarted(WebActivity.class).getStringExtra("URL"));

        // newest member first; logged out: numbers masked, the hint shown, the mall asks for a login
        View row = layoutAt(list, list.getHeaderItemCount());
        // The first row after the headers is the newest member.
        assertEquals("丰源办公设备有限公司", text(row, R.id.name));
        // The masked number keeps the first three and last five digits: the full 13900000001 seen
        // later when logged in becomes 139***00001.
        assertEquals("139***00001", text(row, R.id.phone));
        // The region shows short province and city names separated by a space.
        assertEquals("广东 深圳", text(row, R.id.local));
        assertEquals(View.VISIBLE, row.findViewById(R.id.toast).getVisibility());
        click(row.findViewById(R.id.go_mall));
        assertStarted(HelloActivity.class);
        // Tapping the row itself opens the detail even when logged out, unlike a search row, which
        // asks for a login.
        click(row);
        assertContent("BookDetailFragment", "ENT_CODE", "E1001");

        scrollToEndOffline(list);   // a page that fails comes again on the next scroll
        scrollToEnd(list);
        // The retried second page brings the total to ten.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 10);
        // a reused row shows only its own main business
        View last = layoutAt(list, list.getHeaderItemCount() + 9);
        assertEquals(1, ((ViewGroup) last.findViewById(R.id.book_vg)).getChildCount());
    }

    @Test
    public void loggedInTheDirectoryShowsFullNumbersAndOpensTheMall() throws Exception {
        // Logs in before the screen is built, so the rows are drawn for a logged-in user.
        loginAs("U1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab1));
        waitFor(() -> fragment(main, BookFragment.class) != null && fragment(main, BookFragment.class).getView() != null);
        final SwipeMenuRecyclerView list = fragment(main, BookFragment.class).getView().findViewById(R.id.recycler_main);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5);
        View row = layoutAt(list, list.getHeaderItemCount());
        // The full number is shown and the login hint is gone.
        assertEquals("13900000001", text(row, R.id.phone));
        assertEquals(View.GONE, row.findViewById(R.id.toast).getVisibility());
        click(row.findViewById(R.id.go_mall));
        // The mall button now opens the company's shop site in the web screen instead of the login
        // screen.
        assertEquals("http://shop1001.shop.example", assertStarted(WebActivity.class).getStringExtra("URL"));
    }

    // ---- company search

    @Test
    public void searchByKeywordAndCategories() throws Exception {
        // An empty type and an empty code mean no merchant-type or category filter.
        ContentActivity search = openSearch("", "");
        final SwipeMenuRecyclerView list = search.findViewById(R.id.recycler_main);
        final ViewGroup banner = search.findViewById(R.id.book_search_banner);
        // Waits for the first five results and for the banner to fill its six children.
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5 && banner.getChildCount() == 6);

        EditText box = search.findViewById(R.id.search_text);
        box.setText("电脑");
        // Enter in the box runs the keyword search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 4);
        // Checks the second row to confirm the list was replaced by the four matches rather than
        // appended to.
        assertEquals("华信电脑科技有限公司", text(layoutAt(list, list.getHeaderItemCount() + 1), R.id.name));
        box.setText("");
        // Clearing the keyword and pressing Enter brings the unfiltered first page back.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5);

        // level 2 needs level 1 first
        click(search.findViewById(R.id.search_display2));
        // Tapping level 2 before any level-1 pick only shows this toast.
        assertEquals(search.getString(R.string.search5), ShadowToast.getTextOfLatestToast());

        final RecyclerView display = search.findViewById(R.id.book_display_recycler);
        click(search.findViewById(R.id.search_display1));
        waitFor(() -> display.getAdapter() != null && display.getAdapter().getItemCount() == 7);   // 全部 + six
        // Position 0 is the 全部 entry, so position 1 is the first real category.
        click(layoutAt(display, 1));
        assertEquals("办公设备", text(search, R.id.search_display1));
        assertEquals(View.GONE, display.getVisibility());
        // The pick labels the button, hides the list and sets catecode to that category's code.
        assertEquals("10", params(search).get("catecode"));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 4);   // E1001, E1006, E1007, E1012

        click(search.findViewById(R.id.search_display2));
        // The level-2 list opens with the subcategories of the chosen level-1 category.
        waitFor(() -> display.getAdapter() != null && display.getAdapter().getItemCount() == 4);
        click(layoutAt(display, 1));
        assertEquals("打印机", text(search, R.id.search_display2));
        // The subcategory code 1001 replaces the parent's code 10 in catecode, and it begins with
        // its parent's code.
        assertEquals("1001", params(search).get("catecode"));
        // An empty result shows this toast and leaves the list empty.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getOriginAdapter().getItemCount());

        // a new level 1 clears level 2
        click(search.findViewById(R.id.search_display1));
        waitFor(() -> display.getAdapter() != null && display.getAdapter().getItemCount() == 7);
        click(layoutAt(display, 2));
        // A new level-1 pick puts level 2 back to its default label and sets catecode to the new
        // parent, "20".
        assertEquals(search.getString(R.string.search3), text(search, R.id.search_display2));
        assertEquals("20", params(search).get("catecode"));

        // "全部" at level 1 clears both levels
        click(search.findViewById(R.id.search_display1));
        waitFor(() -> display.getAdapter() != null && display.getAdapter().getItemCount() == 7);
        click(layoutAt(display, 0));
        assertEquals(search.getString(R.string.search3), text(search, R.id.search_display2));
        // With both levels cleared, catecode is sent empty and the full first page returns.
        assertEquals("", params(search).get("catecode"));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5);

        // a category screen, as the directory grid opens it, keeps its category for the next page and a keyword
        ContentActivity category = openSearch("", "10");
        final SwipeMenuRecyclerView rows = category.findViewById(R.id.recycler_main);
        // Category 10 has only four companies, so one page holds them all.
        waitFor(() -> rows.getOriginAdapter().getItemCount() == 4);
        scrollToEnd(rows);
        // The last adapter item is the load-more footer; its no-more text shows there is no second
        // page, and the count stays four.
        waitFor(() -> hasText(layoutAt(rows, rows.getAdapter().getItemCount() - 1), category.getString(R.string.recycler_swipe_more_not)));
        assertEquals(4, rows.getOriginAdapter().getItemCount());
        EditText keyword = category.findViewById(R.id.search_text);
        keyword.setText("家具");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The keyword search keeps the category from the intent, so only one company matches both.
        waitFor(() -> rows.getOriginAdapter().getItemCount() == 1 && "嘉禾家具厂".equals(name(rows, 0)));
    }

    @Test
    public void searchByTypeSortAndCityThenPage() throws Exception {
        ContentActivity search = openSearch("", "");
        final SwipeMenuRecyclerView list = search.findViewById(R.id.recycler_main);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5);

        // The more button opens the panel that holds the type and sort options.
        click(search.findViewById(R.id.search_more));
        assertEquals(View.VISIBLE, search.findViewById(R.id.book_display_more).getVisibility());
        // Sorting by name sends orderby "3"; the fourth row's name confirms the new order.
        click(option(search, R.id.item7));   // by name
        assertEquals("3", params(search).get("orderby"));
        waitFor(() -> "嘉禾家具厂".equals(name(list, 3)));
        // Picking a merchant type keeps the name sort, leaving four rows of type 20.
        click(option(search, R.id.item1));   // merchant type 20, still by name
        assertEquals("20", params(search).get("MerchantType"));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 4 && "联创科技有限公司".equals(name(list, 1)));
        // item8 resets both the type and the sort to empty, bringing back the default order.
        click(option(search, R.id.item8));
        assertEquals("", params(search).get("MerchantType"));
        assertEquals("", params(search).get("orderby"));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5 && "金石数码配件商行".equals(name(list, 3)));
        // item9 closes the panel.
        click(option(search, R.id.item9));
        assertEquals(View.GONE, search.findViewById(R.id.book_display_more).getVisibility());

        // city: 广东省 > 深圳市 > 南山区
        click(search.findViewById(R.id.search_location));
        // The picker is shown as a dialog fragment; each tap below goes one level down, province,
        // city, then district.
        LocationPickDialog picker = (LocationPickDialog) dialog(search);
        RecyclerView regions = picker.getView().findViewById(R.id.location_recycler);
        click(regionNamed(regions, "广东省"));
        click(regionNamed(regions, "深圳市"));
        click(regionNamed(regions, "南山区"));
        assertEquals("南山区", text(search, R.id.search_location));
        // Only the last pick's code is sent as CityCode, and its name becomes the button label.
        assertEquals("440305", params(search).get("CityCode"));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 3);   // E1001, E1006, E1011

        // closing the picker goes back to the whole country; the next pages come on scroll
        click(search.findViewById(R.id.search_location));
        // Closing the picker resets the label to the whole-country text and reloads the unfiltered
        // first page.
        click(dialog(search).getView().findViewById(R.id.location_close));
        assertEquals(search.getString(R.string.search1), text(search, R.id.search_location));
        waitFor(() -> list.getOriginAdapter().getItemCount() == 5);
        // The failed offline page is fetched again on the next scroll, giving ten rows, and a
        // third page adds the last two for twelve.
        scrollToEndOffline(list);
        scrollToEnd(list);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 12);
    }

    @Test
    public void aSearchRowOpensTheDetailOnlyWhenLoggedIn() throws Exception {
        // The type "30" from the intent filters the first results to merchant type 30.
        ContentActivity search = openSearch("30", "");
        final SwipeMenuRecyclerView list = search.findViewById(R.id.recycler_main);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 4);   // merchant type 30 from the intent
        View row = layoutAt(list, list.getHeaderItemCount());
        // Logged out, the search row masks the number in the same way as the directory.
        assertEquals("139***00002", text(row, R.id.phone));
        // Logged out, a search row sends the user to the login screen instead of the detail.
        click(row);
        assertStarted(HelloActivity.class);

        loginAs("U1002");
        search = openSearch("", "");
        final SwipeMenuRecyclerView list2 = search.findViewById(R.id.recycler_main);
        waitFor(() -> list2.getOriginAdapter().getItemCount() == 5);
        // Once logged in, the same tap opens the detail of the row's company.
        click(layoutAt(list2, list2.getHeaderItemCount()));
        assertContent("BookDetailFragment", "ENT_CODE", "E1001");
    }

    @Test
    public void reselectingAnOptionInTheMorePanelTogglesItAgain() throws Exception {
        ContentActivity search = openSearch("", "");
        click(search.findViewById(R.id.search_more));
        // A second tap on the same option clears it, and a third sets it again.
        click(option(search, R.id.item1));
        click(option(search, R.id.item1));
        assertEquals("", params(search).get("MerchantType"));
        click(option(search, R.id.item1));
        assertEquals("20", params(search).get("MerchantType"));

        // item5 toggles orderby "1" the same way, and the merchant type stays "20" throughout.
        click(option(search, R.id.item5));
        click(option(search, R.id.item5));
        assertEquals("", params(search).get("orderby"));
        click(option(search, R.id.item5));
        assertEquals("1", params(search).get("orderby"));
        assertEquals("20", params(search).get("MerchantType"));
    }

    // ---- join status

    @Test
    public void joinIconFollowsTheUsersState() throws Exception {
        // Logged out, the icon shows the not-joined state and a tap goes to the login screen.
        ContentActivity search = openSearch("", "");
        assertIcon(search, R.drawable.free_in);
        click(search.findViewById(R.id.message));
        assertStarted(HelloActivity.class);

        // A logged-in user with no application also sees free_in, but the tap opens the apply
        // form.
        loginAs("U1002");
        search = openSearch("", "");
        assertIcon(search, R.drawable.free_in);
        click(search.findViewById(R.id.message));
        assertContent("ApplyInFragment", null, null);

        // Posts an "ententer" form for U1002 straight to the test server on the app's own client,
        // which leaves that user with a pending application; close releases the connection.
        App.getInstance().okHttpClient.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/bestsale/only.html")
                .post(new FormBody.Builder().add("t", "ententer").add("uid", "U1002").add("company", "新公司").add("mobile", "13800000009").build())
                .build()).execute().close();
        assertIcon(openSearch("", ""), R.drawable.wait_in);

        // U1001 already has a company card, so its icon shows check_in.
        loginAs("U1001");
        assertIcon(openSearch("", ""), R.drawable.check_in);
    }

    // ---- company detail

    @Test
    public void companyDetailShowsTheCardAndItsButtonsWork() throws Exception {
        loginAs("U1001");
        // startBookDetail only records an intent, which the test then uses to build the activity.
        APPUtil.startBookDetail(RuntimeEnvironment.getApplication(), "E1001");
        final ContentActivity detail = Robolectric.buildActivity(ContentActivity.class, assertStarted(ContentActivity.class)).setup().get();
        // Waits for both the text and the QR image, since the QR code is made apart from the
        // detail text.
        waitFor(() -> detail.findViewById(R.id.company) != null && ((TextView) detail.findViewById(R.id.company)).length() > 0
                && ((ImageView) detail.findViewById(R.id.detail_qr_code)).getDrawable() != null);
        assertEquals("丰源办公设备有限公司", text(detail, R.id.company));
        assertEquals("王经理", text(detail, R.id.name));
        assertEquals("销售经理", text(detail, R.id.job));
        // The labels and values are separated by a colon and two spaces.
        assertEquals("手机:  13900000001", text(detail, R.id.phone));
        assertEquals("座机:  0755-88000001", text(detail, R.id.tel));
        assertEquals("QQ:  800000", text(detail, R.id.qq));
        // The location joins the full names of the province, city and district.
        assertEquals("广东省深圳市南山区", text(detail, R.id.location));
        assertEquals("丰源办公，专注办公设备", text(detail, R.id.detail1));
        assertEquals("主营办公设备、电脑整机", text(detail, R.id.detail2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.div1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.div2).getVisibility());

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        click(detail.findViewById(R.id.call_me));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        click(detail.findViewById(R.id.btn1));
        assertEquals("http://shop1001.shop.example", assertStarted(WebActivity.class).getStringExtra("URL"));
        click(detail.findViewById(R.id.btn2));
        // btn2 opens the company's demand list, with TYPE "true" and the logged-in user as ID.
        Intent other = assertContent("DemandManageFragment2", "CODE", "E1001");
        assertEquals("true", other.getStringExtra("TYPE"));
        assertEquals("U1001", other.getStringExtra("ID"));
        click(detail.findViewById(R.id.btn3));
        assertTrue(dialog(detail) instanceof CreateCardDialog);

        // the contact is saved once the permission is given
        click(detail.findViewById(R.id.btn0));
        // The first tap only asks for WRITE_CONTACTS and writes nothing.
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        click(detail.findViewById(R.id.btn0));
        // After the grant, the second tap applies four content provider operations under the
        // contacts authority and reports success.
        assertEquals(4, shadowOf(detail.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheDetailWhileItsQRCodeIsMadeIsNoError() throws Exception {
        // Errors that reach Rx's global handler are collected here instead of crashing the test.
        List<Throwable> errors = new ArrayList<>();
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setErrorHandler(errors::add);
        // Replacing the io scheduler with a TestScheduler lets the test decide when background
        // work runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            APPUtil.startBookDetail(RuntimeEnvironment.getApplication(), "E1001");
            final ActivityController<ContentActivity> detail = Robolectric.buildActivity(ContentActivity.class, assertStarted(ContentActivity.class)).setup();
            // Runs the detail's pending background loads while the screen is still alive.
            io.triggerActions();
            waitFor(() -> text(detail.get(), R.id.company).length() > 0);
            detail.pause().stop().destroy();
            io.triggerActions();   // the QR code is made after the screen is gone
            idle();
            // No error reached the global handler, so work finishing after destroy was dropped
            // quietly.
            assertEquals(0, errors.size());
        } finally {
            // Resets the handlers so later tests get the real schedulers again.
            RxJavaPlugins.reset();
        }
    }

    // ---- rules

    @Test
    public void regionsAreLookedUpFromTheBundledList() throws Exception {
        ContentActivity search = openSearch("", "");   // waits for the list to load
        LocationUtil util = LocationUtil.getInstance();
        // The bundled list gives 440000 three children.
        assertEquals(3, util.getChild("440000").size());
        // Full names are joined without separators for the detail screen.
        assertEquals("广东省深圳市南山区", util.switchBookDetailLocation("440000,440300,440305".split(",")));
        BookNewIn in = new BookNewIn();
        in.setAddr("330000,330100,330106");
        // The list row form drops the suffixes and separates province and city with a space, as in
        // the directory.
        assertEquals("浙江 杭州", util.getBookLocation(in));

        // the picker's name search reports the one region picked
        click(search.findViewById(R.id.search_location));
        LocationPickDialog picker = (LocationPickDialog) dialog(search);
        RecyclerView regions = picker.getView().findViewById(R.id.location_recycler);
        // the current region alone is drawn as picked
        DisplayEntity current = new DisplayEntity();
        // Marks 440000 as the current region; it is drawn red_12 and every other region grey_33.
        current.setCategoryCode("440000");
        ((LocationAdapter) regions.getAdapter()).setCurrent(current);
        regions.getAdapter().notifyDataSetChanged();
        assertEquals(search.getColor(R.color.red_12), ((TextView) regionNamed(regions, "广东省").findViewById(R.id.item1)).getCurrentTextColor());
        assertEquals(search.getColor(R.color.grey_33), ((TextView) regionNamed(regions, "北京市").findViewById(R.id.item1)).getCurrentTextColor());
        EditText box = picker.getView().findViewById(R.id.location_search);
        box.setText("西湖");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A name search narrows the list to the single match.
        assertEquals(1, regions.getAdapter().getItemCount());
        click(regionNamed(regions, "西湖区"));
        // Picking the match sets CityCode to its code.
        assertEquals("330106", params(search).get("CityCode"));
        assertFalse(picker.isAdded()); // the pick closes the picker
    }

    // ---- helpers

    /**
     * Company search as APPUtil starts it, with its first results asked for.
     */
    private static ContentActivity openSearch(String type, String code) throws Exception {
        // startBookSearch records the intent that builds the activity; the wait then covers the
        // search bar view and the region list loaded by LocationUtil, which the tests' region
        // lookups need.
        APPUtil.startBookSearch(RuntimeEnvironment.getApplication(), type, code);
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, assertStarted(ContentActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.book_search_view) != null
                && LocationUtil.getInstance() != null && LocationUtil.getInstance().getLocationName("440000").length() > 0);
        return activity;
    }

    /**
     * A view of the search bar (the float menu has items of the same ids).
     */
    private static View option(Activity search, int id) {
        return search.findViewById(R.id.book_search_view).findViewById(id);
    }

    private static HashMap<String, String> params(Activity search) {
        // Reads the search bar's current parameter map, used to check what the next request will
        // carry.
        return ((BookTopSearchView) search.findViewById(R.id.book_search_view)).getParams();
    }

    private static void assertIcon(final Activity search, final int drawable) throws Exception {
        // Polls until the message icon's drawable was created from the expected resource, since
        // the icon is set after an asynchronous status load.
        waitFor(() -> {
            ImageView icon = search.findViewById(R.id.message);
            return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
        });
    }
}
