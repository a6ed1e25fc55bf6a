/*
 * Drives the demand screens end to end under Robolectric against the local test server. It covers
 * the demand tab of the main screen, the category lists, a demand's detail and countdown, making
 * and listing offers, posting a demand, and managing one's own and another company's demands. Each
 * test builds MainActivity or the target activity, opens a screen by a click or an APPUtil call,
 * and then polls with waitFor until the server's answer reaches the views before it asserts.
 * Started activities are read back from the launching activity's shadow. Dialogs are looked up in
 * the fragment manager by their class's simple name. The call helper asks the same server
 * directly, to check what a post stored.
 */
package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.garratro.sale.entity.App;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.DemandListActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.activity.OfferManageActivity;
import com.garratro.sale.ui.activity.PostDemandActivity;
import com.garratro.sale.ui.fragment.DemandFragment;
import com.garratro.sale.ui.fragment.IndexFragment;
import com.garratro.sale.util.APPUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;


/**
 * The demand area from the launcher, against the replacement server (seed.json).
 */
public class DemandTest extends ServerTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its tab views exist and can
     * be clicked at once.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls until a fragment tagged with the class's simple name is attached, then returns that
     * fragment. This only works if the dialog was shown under that tag; otherwise waitFor never
     * succeeds. The cast throws ClassCastException if the tagged fragment is not a DialogFragment.
     */
    private static DialogFragment dialog(AppCompatActivity activity, Class<?> cls) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /**
     * For a SwipeMenuRecyclerView, getOriginAdapter is the adapter the list wraps, so its count
     * leaves out the wrapper's header rows. With no adapter set yet the result is 0, which lets
     * callers poll before the first load has arrived.
     */
    private static int count(RecyclerView recycler) {
        RecyclerView.Adapter adapter = recycler instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) recycler).getOriginAdapter() : recycler.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * A RecyclerView binds holders only for positions on screen, so the list scrolls there first
     * and then waits for the holder. The position is in the recycler's own adapter, so on a
     * SwipeMenuRecyclerView it counts header rows too.
     */
    private static View row(RecyclerView recycler, int position) throws Exception {
        recycler.scrollToPosition(position);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Asks the server directly, as another client would. */
    private JSONObject call(String... form) throws Exception {
        // The arguments come as alternating name and value pairs. For example, call("t",
        // "need_page", "keyword", "x") posts t=need_page and keyword=x. An odd count throws
        // ArrayIndexOutOfBoundsException when the last name has no value.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // Posts to the one endpoint on the test server's port. Try-with-resources closes the reply
        // after its body is read. The body is parsed as a JSON object, so a reply that is not JSON
        // throws JSONException.
        try (Response reply = App.getInstance().okHttpClient.newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/bestsale/only.html").post(body.build()).build()).execute()) {
            return new JSONObject(reply.body().string());
        }
    }

    /**
     * Opens the third tab of the main screen and follows the demand page through its urgent row,
     * paging, keyword search, a row click, an empty search and a category button.
     */
    @Test
    public void demandPageShowsCategoriesAdsUrgentListAndSearch() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.main_tab3));
        // Waits for the fragment and also for its view, because getView is null until the fragment
        // has created its layout.
        waitFor(() -> fragment(main, DemandFragment.class) != null && fragment(main, DemandFragment.class).getView() != null);
        DemandFragment fragment = fragment(main, DemandFragment.class);
        View page = fragment.getView();
        SwipeMenuRecyclerView recycler = page.findViewById(R.id.recycler_main);

        // four urgent demands, the first page of the list (5 a page), the two ad slots
        waitFor(() -> count(recycler) == 5);
        View urgent = page.findViewById(R.id.demand_em);
        // Waits on item3, the fourth urgent slot, so all four slots are filled before item0's text
        // is checked.
        waitFor(() -> !text(urgent.findViewById(R.id.item3), R.id.detail).isEmpty());
        assertEquals("激光打印机", text(urgent.findViewById(R.id.item0), R.id.detail));
        // The category button and the ad's click listener are each polled, since each may be
        // filled at a different time from the list.
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.demand_buttons)).findViewById(R.id.item0).getVisibility() == View.VISIBLE);
        waitFor(() -> page.findViewById(R.id.de_ad1).hasOnClickListeners());

        // paging: the 9 open demands end on page 2
        fragment.onLoadMore();
        // The second page adds the remaining 4 open demands to the first 5, giving 9.
        waitFor(() -> count(recycler) == 9);

        // keyword search through the search box
        click(page.findViewById(R.id.search_layout));
        // The search box opens InputSearchDialog, found by its class-name tag.
        DialogFragment search = dialog(main, com.garratro.sale.ui.dialog.InputSearchDialog.class);
        ((EditText) search.getView().findViewById(R.id.input)).setText("交换机");
        click(search.getView().findViewById(R.id.app_next));
        // The keyword matches a single open demand, so the list is rebuilt to hold just that one.
        waitFor(() -> count(recycler) == 1);
        // the next page keeps the keyword: nothing more matches
        fragment.onLoadMore();
        // A second is run so any reply to the load-more can land. The count must still be 1,
        // because the next page for the same keyword brings nothing.
        runFor(1000);
        assertEquals(1, count(recycler));

        // a row opens the detail
        click(row(recycler, recycler.getHeaderItemCount()));
        // The click above went to position getHeaderItemCount(), the first data row after the
        // header views. It starts ContentActivity with the detail fragment's name and the code of
        // the matched demand.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("DemandDetailFragment", detail.getStringExtra("FRAGMENT"));
        assertEquals("N3003", detail.getStringExtra("CODE"));

        // a search with no match empties the list
        click(page.findViewById(R.id.search_layout));
        search = dialog(main, com.garratro.sale.ui.dialog.InputSearchDialog.class);
        ((EditText) search.getView().findViewById(R.id.input)).setText("冰箱");
        click(search.getView().findViewById(R.id.app_next));
        // A keyword with no match must show the no-data toast and leave 0 rows, not keep the
        // previous result.
        waitFor(() -> "暂无数据".equals(toast()) && count(recycler) == 0);

        // a category opens its demand list
        click(((ViewGroup) page.findViewById(R.id.demand_buttons)).findViewById(R.id.item0));
        // The first category button starts DemandListActivity for category code 10.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(DemandListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("10", list.getStringExtra("CODE"));
    }

    /**
     * Category 10 lists two demands. Category 4002 lists none and only the no-data toast shows.
     */
    @Test
    public void categoryListAndEmptyCategory() throws Exception {
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class,
                new Intent(App.getInstance(), DemandListActivity.class).putExtra("CODE", "10")).setup().get();
        RecyclerView content = list.findViewById(R.id.content);
        waitFor(() -> count(content) == 2);
        // Row 0's div field holds the demand's sub-category name.
        assertEquals("打印机", text(row(content, 0), R.id.div));

        // get() is not needed here, because only the toast is checked.
        Robolectric.buildActivity(DemandListActivity.class,
                new Intent(App.getInstance(), DemandListActivity.class).putExtra("CODE", "4002")).setup();
        waitFor(() -> "暂无数据".equals(toast()));
    }

    @Test
    public void detailShowsTheDemandAndCountsDown() throws Exception {
        MainActivity main = main();
        // startDemandDetail starts a ContentActivity, and next builds and returns that started
        // activity.
        APPUtil.startDemandDetail(main, "N3001");
        ContentActivity detail = next(main, ContentActivity.class);
        // item1, the company, is polled as the sign that the detail reply has been bound.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.item1).isEmpty());
        View v = detail.getWindow().getDecorView();
        assertEquals("激光打印机", text(v, R.id.item0));
        assertEquals("丰源办公设备有限公司", text(v, R.id.item1));
        assertEquals("标准配置", text(v, R.id.item4));
        assertEquals("惠普", text(v, R.id.item5));
        // Quantity and price come formatted: the quantity with an "X " prefix and a unit, and the
        // price with two decimals.
        assertEquals("X 20件", text(v, R.id.item6));
        assertEquals("60000.00", text(v, R.id.item7));
        assertTrue(text(v, R.id.item3).startsWith("截止时间："));
        // ends in about 3 days: the countdown ticks once a second
        waitFor(() -> text(v, R.id.time).startsWith("剩余时间：02天 23:"));
        // The first countdown text is kept, then the test waits for a different text, which shows
        // the timer keeps running after the first render.
        String first = text(v, R.id.time);
        waitFor(() -> !text(v, R.id.time).equals(first));
        // With no loginAs call in this test, the layout holding the offer button is GONE.
        assertEquals(View.GONE, v.findViewById(R.id.app_next_layout).getVisibility());

        // home returns to the home page
        click(main.findViewById(R.id.main_tab3));
        // Tab 3 is selected first so that the demand page is showing; the home button must then
        // finish the detail and bring the index page back.
        click(v.findViewById(R.id.home));
        assertTrue(detail.isFinishing());
        idle();
        // Every fragment of the main screen is checked: IndexFragment must be the only one not
        // hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof IndexFragment, !f.isHidden());
        }
    }

    @Test
    public void expiredDemandShowsTheEndedMark() throws Exception {
        // N3004's deadline has passed, so the ended mark shows and every countdown field stays at
        // zero.
        MainActivity main = main();
        APPUtil.startDemandDetail(main, "N3004");
        ContentActivity detail = next(main, ContentActivity.class);
        View v = detail.getWindow().getDecorView();
        waitFor(() -> "已结束".equals(text(v, R.id.is_over)));
        assertEquals("剩余时间：0天 0时 0分 0秒", text(v, R.id.time));
    }

    @Test
    public void loggedInUserMakesAnOffer() throws Exception {
        // U1002 makes offers on demand N3002 and on the unknown N3099, and one offer goes out with
        // the server unreachable.
        loginAs("U1002");
        MainActivity main = main();
        APPUtil.startDemandDetail(main, "N3002");
        ContentActivity detail = next(main, ContentActivity.class);
        View v = detail.getWindow().getDecorView();
        waitFor(() -> !text(v, R.id.item0).isEmpty());
        click(v.findViewById(R.id.app_next));
        // The offer dialog lives in the detail activity's fragment manager, not the main
        // activity's.
        DialogFragment dialog = dialog(detail, com.garratro.sale.ui.dialog.DemandCheckDialog.class);

        // an empty price is refused and the dialog stays
        click(dialog.getView().findViewById(R.id.app_next));
        // With an empty price the toast asks for a price, and isAdded confirms the dialog was not
        // dismissed.
        assertEquals("请输入报价", toast());
        assertTrue(dialog.isAdded());

        ((EditText) dialog.getView().findViewById(R.id.price)).setText("290000");
        ((EditText) dialog.getView().findViewById(R.id.remark)).setText("含安装");
        click(dialog.getView().findViewById(R.id.app_next));
        waitFor(() -> "报价成功".equals(toast()));

        // the demand now has two offers
        APPUtil.startOfferPrice(main, "N3002");
        // The offer list for N3002 shows the seeded offer plus the new one, as two child views.
        ContentActivity offers = next(main, ContentActivity.class);
        ViewGroup content = offers.findViewById(R.id.content);
        waitFor(() -> content.getChildCount() == 2);
        // The order of the two offers is not relied on, so the user's own offer is picked out by
        // its remark text.
        View mine = text(content.getChildAt(0), R.id.other).equals("备注: 含安装") ? content.getChildAt(0) : content.getChildAt(1);
        // The entered 290000 is shown with two decimals as 290000.00.
        assertEquals("报价: 290000.00", text(mine, R.id.price));
        assertEquals("备注: 含安装", text(mine, R.id.other));

        // an offer while the detail has not come (the demand is gone): the server's answer shows
        APPUtil.startDemandDetail(main, "N3099");
        // N3099 has no detail, so the screen never fills. The offer button still opens the dialog,
        // and the server's own refusal message is shown as the toast.
        ContentActivity gone = next(main, ContentActivity.class);
        click(gone.findViewById(R.id.app_next));
        DialogFragment goneDialog = dialog(gone, com.garratro.sale.ui.dialog.DemandCheckDialog.class);
        ((EditText) goneDialog.getView().findViewById(R.id.price)).setText("1000");
        click(goneDialog.getView().findViewById(R.id.app_next));
        waitFor(() -> "需求不存在或已截止".equals(toast()));

        // an offer that can't reach the server says so
        System.setProperty("sale.server", "http://127.0.0.1:1");
        // sale.server now names port 1 on the loopback address, and the offer from the first
        // detail screen must end with the generic failure toast.
        click(v.findViewById(R.id.app_next));
        dialog = dialog(detail, com.garratro.sale.ui.dialog.DemandCheckDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.price)).setText("280000");
        click(dialog.getView().findViewById(R.id.app_next));
        waitFor(() -> "操作失败".equals(toast()));
    }

    @Test
    public void postADemandWithDateCategoryFieldsAndPicture() throws Exception {
        // U1001 posts a demand, checking the form's steps in order: picture across a recreate,
        // date, required fields, category, replaced picture, server refusal, success.
        loginAs("U1001");
        MainActivity main = main();
        APPUtil.startPostDemand(main);
        // The controller is kept rather than just the activity, so pickAcrossRecreate can rebuild
        // the screen while a picture is being picked.
        ActivityController<PostDemandActivity> screen = Robolectric.buildActivity(PostDemandActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        // the screen is remade while the gallery is open: the picture still goes into the tapped slot
        PostDemandActivity post = pickAcrossRecreate(screen, R.id.image0, R.id.image0);

        // no date
        click(post.findViewById(R.id.app_next));
        // The date is checked before the other fields, so an empty form first asks for a date.
        assertEquals("请输入日期", toast());

        // the date from the picker
        click(post.findViewById(R.id.item1));
        DialogFragment pick = dialog(post, com.garratro.sale.ui.dialog.PickDataDialog.class);
        ((DatePicker) pick.getView().findViewById(R.id.data_pick)).updateDate(2027, 0, 15);
        click(pick.getView().findViewById(R.id.app_next));
        // DatePicker months start at 0, so updateDate(2027, 0, 15) yields 2027-01-15 in item1.
        assertEquals("2027-01-15", text(post.findViewById(android.R.id.content), R.id.item1));

        // a required field missing
        ((EditText) post.findViewById(R.id.item0)).setText("碎纸机");
        click(post.findViewById(R.id.app_next));
        // A title and date alone are refused, because the other required fields are still empty.
        assertEquals("请输完整信息", toast());

        // the category from the category dialog
        click(post.findViewById(R.id.item6));
        // display1 is filled from the category list, so the test waits for its children before
        // tapping the first one.
        DialogFragment cate = dialog(post, com.garratro.sale.ui.dialog.DisPlayPickDialog.class);
        ViewGroup display1 = cate.getView().findViewById(R.id.display1);
        waitFor(() -> display1.getChildCount() > 0);
        click(display1.getChildAt(0));
        assertEquals("办公设备", text(post.findViewById(android.R.id.content), R.id.item6));

        // another gallery picture for the first slot takes the place of the one before
        pickPicture(post, "content://media/external/images/1");

        ((EditText) post.findViewById(R.id.item2)).setText("A3幅面");
        ((EditText) post.findViewById(R.id.item3)).setText("得力");
        ((EditText) post.findViewById(R.id.item4)).setText("0");
        ((EditText) post.findViewById(R.id.item5)).setText("3000");
        ((EditText) post.findViewById(R.id.text)).setText("急用");
        // the server refuses a quantity of 0: its word shows and the form stays
        click(post.findViewById(R.id.app_next));
        // Every field passes the screen's own checks, but the server refuses quantity 0. Its
        // message shows and the activity does not finish.
        waitFor(() -> "请填写完整的需求".equals(toast()));
        assertFalse(post.isFinishing());

        ((EditText) post.findViewById(R.id.item4)).setText("6");
        click(post.findViewById(R.id.app_next));
        waitFor(() -> "发布成功".equals(toast()));
        // A successful post finishes the screen.
        assertTrue(post.isFinishing());
        // it went up with the one picture its slot shows
        String code = call("t", "need_page", "keyword", "碎纸机").getJSONArray("data").getJSONObject(0).getString("NeedCode");
        // need_page with the keyword gives the new demand's code, and need_detail gives its stored
        // pictures. The regex must match the whole string, so a second image name in Imgs would
        // fail it.
        assertTrue(call("t", "need_detail", "needcode", code).getJSONObject("data").getString("Imgs").matches("\\d+\\.png"));

        // it is listed under its category
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class,
                new Intent(main, DemandListActivity.class).putExtra("CODE", "10")).setup().get();
        RecyclerView content = list.findViewById(R.id.content);
        // Category 10 had two demands, and the new post makes three.
        waitFor(() -> count(content) == 3);
    }

    /**
     * U1001 manages their own demands: a destroyed screen must stay quiet, then offers are viewed
     * and a demand is deleted.
     */
    @Test
    public void myDemandsDeleteAndViewOffers() throws Exception {
        loginAs("U1001");
        MainActivity main = main();
        // left before the list comes (its request held back till then): nothing answers after
        TestScheduler io = new TestScheduler();
        // Every io scheduler is swapped for a TestScheduler, so the manage screen's request waits
        // until triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        APPUtil.startDemandManage(main);
        // The screen is destroyed before its request is released, so the reply arrives to a screen
        // that is gone.
        Robolectric.buildActivity(ContentActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        io.triggerActions();
        // The default schedulers are restored before the rest of the test, or every later request
        // would wait forever on the TestScheduler.
        RxJavaPlugins.reset();
        runFor(500);
        // The half-second run gives any late error time to appear; the failure toast must not
        // show.
        assertFalse("操作失败".equals(toast()));

        APPUtil.startDemandManage(main);
        ContentActivity manage = next(main, ContentActivity.class);
        RecyclerView recycler = manage.findViewById(R.id.recycler_view);
        // U1001 owns two demands.
        waitFor(() -> count(recycler) == 2);
        View first = row(recycler, 0);
        assertEquals("激光打印机", text(first, R.id.detail));
        // The button label ends with the number of offers, here 1.
        assertEquals("查看报价1", text(first, R.id.app_next));

        // view offers: the one offer on N3001
        click(first.findViewById(R.id.app_next));
        // The offers screen is started by the manage activity, so it is read from that activity's
        // shadow.
        ContentActivity offers = next(manage, ContentActivity.class);
        ViewGroup content = offers.findViewById(R.id.content);
        waitFor(() -> content.getChildCount() == 1);
        assertEquals("李小红", text(content.getChildAt(0), R.id.company));

        // delete after confirming
        View second = row(recycler, 1);
        click(second.findViewById(R.id.app_delete));
        // Delete first asks in a CheckDialog, and only its confirm button removes the row.
        DialogFragment check = dialog(manage, com.garratro.sale.ui.dialog.CheckDialog.class);
        click(check.getView().findViewById(R.id.app_next));
        waitFor(() -> count(recycler) == 1);
        // Deleting the second row leaves the first demand as the only row.
        assertEquals("激光打印机", text(row(recycler, 0), R.id.detail));
        APPUtil.startDemandManage(main);
        RecyclerView again = next(main, ContentActivity.class).findViewById(R.id.recycler_view);
        // A freshly opened manage screen also lists one demand, so the delete reached the server.
        waitFor(() -> count(again) == 1);
    }

    @Test
    public void myOffers() throws Exception {
        // U1001's two offers are listed; the first shows its price with the 元 suffix and no
        // decimals.
        loginAs("U1001");
        MainActivity main = main();
        APPUtil.startOfferManage(main);
        ViewGroup content = next(main, OfferManageActivity.class).findViewById(R.id.content);
        waitFor(() -> content.getChildCount() == 2);
        assertEquals("报价: 295000元", text(content.getChildAt(0), R.id.item1));
        assertFalse(text(content.getChildAt(0), R.id.item0).isEmpty());
    }

    @Test
    public void anotherCompanysDemandsAndDiscoveries() throws Exception {
        MainActivity main = main();
        // Opens the list of user U1001, company E1001, as seen by another user, with its first
        // argument "true".
        APPUtil.startOtherDemandManage(main, "true", "U1001", "E1001");
        ContentActivity other = next(main, ContentActivity.class);
        RecyclerView recycler = other.findViewById(R.id.recycler_view);
        waitFor(() -> count(recycler) == 2);
        assertEquals("激光打印机", text(row(recycler, 0), R.id.detail));

        // div1 switches to the discoveries: div3 becomes visible and the adapter is replaced by
        // one that is not DemandAdapter3.
        click(other.findViewById(R.id.div1));
        assertEquals(View.VISIBLE, other.findViewById(R.id.div3).getVisibility());
        waitFor(() -> recycler.getAdapter() != null && !(recycler.getAdapter() instanceof com.garratro.sale.ui.adapter.DemandAdapter3));
        // The discoveries view lists at least one post.
        assertTrue(count(recycler) > 0);
    }
}
