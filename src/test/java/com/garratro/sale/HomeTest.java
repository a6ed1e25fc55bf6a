/*
 * Robolectric tests that drive the launcher's home page, the hot and flash-sale product lists, and
 * the product posting form against the test server set up by ServerTestBase. Each test builds an
 * activity, either directly or from the intent a click started, and then waits on view or adapter
 * conditions, because the server's data arrives asynchronously. It clicks views and checks the
 * intents they start or the text they end up showing. The private helpers at the end find the home
 * list through IndexFragment's view on every call, and header and row ask for a position each
 * time. That keeps the tests working after a switch rebuilds the list's rows.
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
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garratro.sale.entity.App;
import com.garratro.sale.entity.IndexSecKill;
import com.garratro.sale.ui.activity.BuildingActivity;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.activity.MallHotActivity;
import com.garratro.sale.ui.activity.MallSecActivity;
import com.garratro.sale.ui.activity.PostCommodityActivity;
import com.garratro.sale.ui.activity.WebActivity;
import com.garratro.sale.ui.adapter.IndexDemandAdapter;
import com.garratro.sale.ui.adapter.IndexDiscoverAdapter;
import com.garratro.sale.ui.fragment.BookFragment;
import com.garratro.sale.ui.fragment.DemandFragment;
import com.garratro.sale.ui.fragment.DiscoverFragment;
import com.garratro.sale.ui.fragment.IndexFragment;
import com.garratro.sale.ui.fragment.MineFragment;
import com.garratro.sale.ui.view.IndexSecKillItemView;
import com.garratro.sale.util.APPUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The home page (page 0 of the launcher), the two product lists and posting a product.
 */
public class HomeTest extends ServerTestBase {

    // ---- home page sections

    @Test
    public void homePageShowsEverySectionAndItsLinks() throws Exception {
        MainActivity main = launch();
        final View head = header(main);
        final ViewGroup sec = head.findViewById(R.id.index_sec_kill_content);
        final TextView company0 = head.findViewById(R.id.text0);
        final TextView hot1 = head.findViewById(R.id.index_hot_commodity1).findViewById(R.id.name);
        // The condition covers every section that loads on its own: seven flash-sale tiles, the
        // first company name, the first hot product, 3 and 10 banner pages, a listener on ad7, six
        // guessLike children and five first-page rows. Asserting on any of them earlier would race
        // its load.
        waitFor(() -> sec.getChildCount() == 7 && company0.length() > 0 && hot1.length() > 0
                && pages(head.findViewById(R.id.index_banner)) == 3 && pages(head.findViewById(R.id.index_banner2)) == 10
                && head.findViewById(R.id.ad7).hasOnClickListeners() && guessLike(head).getChildCount() == 6
                && origin(main).getItemCount() == 5);
        assertEquals("丰源办公设备有限公司", company0.getText().toString());
        assertEquals("钢制文件柜", hot1.getText().toString());

        // Index 6 is the last of the seven tiles, and it leads to the flash-sale list screen.
        click(sec.getChildAt(6));
        assertStarted(MallSecActivity.class);
        click(head.findViewById(R.id.index_hot_commodity).findViewById(R.id.more));
        assertStarted(MallHotActivity.class);
        click(head.findViewById(R.id.ad0));
        // Each link is read from the "URL" extra of the WebActivity intent that the click started.
        assertEquals("http://www.shop.example/ad/index_ads/s1", assertStarted(WebActivity.class).getStringExtra("URL"));
        click(company0);
        assertEquals("http://shop1001.shop.example", assertStarted(WebActivity.class).getStringExtra("URL"));
        click(head.findViewById(R.id.index_hot_commodity1));
        // Only the path is fixed for the hot product, so the test does not depend on the host part
        // of the URL.
        assertTrue(assertStarted(WebActivity.class).getStringExtra("URL").endsWith("/product/P2011.html"));
        click(guessLike(head).getChildAt(0));
        // Only a product-page URL is required here, not a specific product.
        assertTrue(assertStarted(WebActivity.class).getStringExtra("URL").contains("/product/"));
    }

    @Test
    public void flashSaleTileCountsDownToItsEndTime() throws Exception {
        MainActivity main = launch();
        View head = header(main);
        final ViewGroup sec = head.findViewById(R.id.index_sec_kill_content);
        waitFor(() -> sec.getChildCount() > 0);
        // switching the list below rebuilds the rows and detaches the header for a moment
        click(head.findViewById(R.id.index_type2));
        waitFor(() -> origin(main) instanceof IndexDemandAdapter);
        // header is called again only for its effect on the rebuilt list. Its result is discarded,
        // and sec, found before the switch, is still used.
        header(main);
        final TextView time = sec.getChildAt(0).findViewById(R.id.time);
        waitFor(() -> time.length() > 0);
        // the first live flash sale (P2004) ends four days after the server started
        String first = time.getText().toString();
        // Four days minus the seconds since the server started gives a string like 03天 23:59:30.
        // The 5\d minute pattern allows up to ten minutes of start-up.
        assertTrue(first, first.matches("03天 23:5\\d:\\d\\d"));
        waitFor(() -> !time.getText().toString().equals(first));
        // The format has a fixed width, so plain string order matches time order. For example, 03天
        // 23:59:29 sorts before 03天 23:59:30, which shows the value counted down.
        assertTrue(time.getText().toString().compareTo(first) < 0);

        // the tile shows another sale, one that ends in a day: only that one counts down there
        IndexSecKill other = new IndexSecKill();
        // The end time is formatted as local time with no zone, one day from now, in the same
        // pattern the tile parses.
        other.setEndTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))));
        ((IndexSecKillItemView) sec.getChildAt(0)).updateUI(other);
        // The 00天 prefix proves the tile now counts toward the new end time.
        waitFor(() -> time.getText().toString().startsWith("00天 23:59:"));
        runFor(1500);
        // If the old four-day timer were still attached, a tick within these 1.5 s would write 03天
        // back and break this prefix.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00天 23:5"));
    }

    // ---- the list switch and its pages

    @Test
    public void listSwitchShowsDemandsOpensOneAndPagesToTheEnd() throws Exception {
        MainActivity main = launch();
        View head = header(main);
        waitFor(() -> origin(main).getItemCount() == 5);
        click(head.findViewById(R.id.index_type2));
        // A switch also replaces the origin adapter's type, so both the type and the first-page
        // count are awaited.
        waitFor(() -> origin(main) instanceof IndexDemandAdapter && origin(main).getItemCount() == 5);

        click(row(main, 0));
        Intent detail = assertStarted(ContentActivity.class);
        assertEquals("DemandDetailFragment", detail.getStringExtra("FRAGMENT"));
        // CODE carries the demand's code from the first row into the detail screen.
        assertEquals("N3001", detail.getStringExtra("CODE"));

        // nine open demands: 5 + 4, then an empty page ends the paging
        scrollToEnd(list(main));
        waitFor(() -> origin(main).getItemCount() == 9);
        scrollToEnd(list(main));
        // The second scroll gets an empty page, so the footer shows the no-more text instead of
        // loading.
        waitFor(() -> footerSays(main, R.string.recycler_swipe_more_not));
        // The empty page added no rows.
        assertEquals(9, origin(main).getItemCount());

        click(head.findViewById(R.id.index_type1));
        waitFor(() -> origin(main) instanceof IndexDiscoverAdapter && origin(main).getItemCount() == 5);
        click(row(main, 0));
        Intent discover = assertStarted(ContentActivity.class);
        assertEquals("DiscoverDetailFragment", discover.getStringExtra("FRAGMENT"));
        // Discover rows pass an ID extra instead of a CODE. Only its presence is checked.
        assertNotNull(discover.getStringExtra("ID"));
    }

    @Test
    public void switchingTheListStartsItsPagingAgain() throws Exception {
        MainActivity main = launch();
        View head = header(main);
        waitFor(() -> origin(main).getItemCount() == 5);
        scrollToEnd(list(main));
        // Nine rows on the default list mean its page 2 has been loaded before the switch.
        waitFor(() -> origin(main).getItemCount() == 9);

        click(head.findViewById(R.id.index_type2));
        waitFor(() -> origin(main) instanceof IndexDemandAdapter && origin(main).getItemCount() == 5);
        // If the page counter carried over from the other list, this scroll would ask for page 3
        // and never reach 9.
        scrollToEnd(list(main));
        // page 2 of the demands, not page 3
        waitFor(() -> origin(main).getItemCount() == 9);
    }

    // ---- the shortcut grid

    @Test
    public void shortcutButtonsOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        View head = header(main);
        click(head.findViewById(R.id.index_btn1));
        assertStarted(MallSecActivity.class);
        click(head.findViewById(R.id.index_btn2));
        assertStarted(MallHotActivity.class);
        click(head.findViewById(R.id.index_btn3));
        // Shortcuts that open ContentActivity are told apart by the fragment name and the TYPE
        // extra ("30" here, "20" for btn7).
        assertContent("BookSearchFragment", "TYPE", "30");
        click(head.findViewById(R.id.index_btn4));
        assertStarted(HelloActivity.class); // the Mine page asks a guest to log in
        click(head.findViewById(R.id.index_btn5));
        assertContent("CompanyCardFragment", null, null);
        click(head.findViewById(R.id.index_btn6));
        assertTrue(assertStarted(WebActivity.class).getStringExtra("URL").endsWith("?jhys"));
        click(head.findViewById(R.id.index_btn7));
        assertContent("BookSearchFragment", "TYPE", "20");
        click(head.findViewById(R.id.index_btn8));
        assertContent("CoinExchangeFragment", null, null);
        click(head.findViewById(R.id.index_btn10));
        assertTrue(assertStarted(WebActivity.class).getStringExtra("URL").endsWith("?cjwt"));
        // btn9 is clicked last because its BuildingActivity is then built and checked below.
        click(head.findViewById(R.id.index_btn9));

        // The started intent is turned into a real activity so its text and back button can be
        // exercised.
        Activity building = Robolectric.buildActivity(BuildingActivity.class, assertStarted(BuildingActivity.class)).setup().get();
        assertTrue(hasText(building.getWindow().getDecorView(), "正在建设中，敬请期待"));
        click(building.findViewById(R.id.app_back));
        // The back button only finishes the screen.
        assertTrue(building.isFinishing());
    }

    // ---- top bar and float menu

    @Test
    public void topBarAndFloatMenuLeadToTheirPages() throws Exception {
        MainActivity main = launch();
        View page = fragment(main, IndexFragment.class).getView();
        click(page.findViewById(R.id.search_layout));
        // The search bar opens the book search with an empty TYPE, unlike the shortcut buttons.
        assertContent("BookSearchFragment", "TYPE", "");
        click(page.findViewById(R.id.message));
        // With no login, the message button leads to HelloActivity.
        assertStarted(HelloActivity.class);

        SwipeMenuRecyclerView rv = page.findViewById(R.id.recycler_main);
        waitFor(() -> origin(main).getItemCount() == 5);
        // Position 4 is laid out so the list is away from the top when "to the top" is tried.
        layoutAt(rv, 4);
        menuClick(page, R.id.div0); // to the top
        // Three seconds of main-looper time let the scroll to the top finish before the first
        // visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        menuClick(page, R.id.div1); // opens the menu
        // Each menu item switches the launcher to a page. assertShown confirms that the page is
        // the unhidden fragment.
        menuClick(page, R.id.item0);
        assertShown(main, BookFragment.class);
        menuClick(page, R.id.item1);
        assertShown(main, DiscoverFragment.class);
        menuClick(page, R.id.item2);
        assertShown(main, DemandFragment.class);
    }

    // ---- the product lists

    @Test
    public void hotListFiltersSortsAndSwitchesLayout() throws Exception {
        APPUtil.startHotMall(RuntimeEnvironment.getApplication());
        // The hot list is built from the intent that startHotMall started, so it gets the same
        // extras a user would.
        final MallHotActivity hot = Robolectric.buildActivity(MallHotActivity.class, assertStarted(MallHotActivity.class)).setup().get();
        final RecyclerView list = hot.findViewById(R.id.content);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // The list starts as a grid. div4 later switches it away from GridLayoutManager.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        click(hot.findViewById(R.id.div2)); // by sales
        waitFor(() -> "钢制文件柜".equals(name(list, 0)));
        click(hot.findViewById(R.id.div3)); // by price
        waitFor(() -> "A4复印纸 70g".equals(name(list, 0)));

        click(hot.findViewById(R.id.div5)); // category: 电脑整机
        DialogFragment pick = dialog(hot);
        final ViewGroup cats = pick.getView().findViewById(R.id.display1);
        waitFor(() -> cats.getChildCount() >= 6);
        // 300 ms gives a second load of the categories time to land. The exact count of 6 then
        // catches duplicated entries.
        runFor(300); // a second load would come now
        assertEquals(6, cats.getChildCount()); // each category once
        // Child 1 is the category named in the div5 comment above, and its filter leaves 3
        // products.
        click(cats.getChildAt(1));
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "商用台式机 D7".equals(name(list, 0)));
        assertEquals("电脑整机", ((TextView) hot.findViewById(R.id.div5)).getText().toString());

        search(hot, "游戏");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "游戏笔记本 G15".equals(name(list, 0)));
        search(hot, "没有这种商品");
        waitFor(() -> hot.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // With no match, the list is hidden and no_data is shown in its place.
        assertEquals(View.GONE, list.getVisibility());

        click(hot.findViewById(R.id.reset));
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 5);
        // Reset clears the search box and any category filter, which brings back all 5 products.
        assertEquals("", ((EditText) hot.findViewById(R.id.search)).getText().toString());

        click(hot.findViewById(R.id.div5)); // 电脑整机 again, then backing out of the picker drops it
        final ViewGroup again = dialog(hot).getView().findViewById(R.id.display1);
        waitFor(() -> again.getChildCount() >= 6);
        click(again.getChildAt(1));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        click(hot.findViewById(R.id.div5));
        click(dialog(hot).getView().findViewById(R.id.app_back));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Backing out of the picker drops the category, so div5 shows its default label again.
        assertEquals("分类筛选", ((TextView) hot.findViewById(R.id.div5)).getText().toString());

        click(hot.findViewById(R.id.div4));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // The first row of the linear layout opens its product in WebActivity, on a shop host.
        click(row(list, 0));
        assertTrue(assertStarted(WebActivity.class).getStringExtra("URL").startsWith("http://shop"));
    }

    @Test
    public void flashSaleListShowsLiveSalesWithCountdown() throws Exception {
        APPUtil.startMallSec(RuntimeEnvironment.getApplication());
        ActivityController<MallSecActivity> screen = Robolectric.buildActivity(MallSecActivity.class, assertStarted(MallSecActivity.class)).setup();
        final MallSecActivity sec = screen.get();
        final RecyclerView list = sec.findViewById(R.id.content);
        // Five live sales fill the first page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        click(sec.findViewById(R.id.div4));
        // the first live sale (P2004) ends four days after the server started
        final View first = row(list, 0);
        // time3, time2 and time1 hold days, hours and minutes. Four days minus under a minute
        // reads 03, 23, 59.
        waitFor(() -> "23".equals(((TextView) first.findViewById(R.id.time2)).getText().toString()));
        assertEquals("03", ((TextView) first.findViewById(R.id.time3)).getText().toString());
        assertEquals("59", ((TextView) first.findViewById(R.id.time1)).getText().toString());

        // the row is handed to the next sale (P2006, a day left): only that one counts down in it
        final TextView days = first.findViewById(R.id.time3);
        runFor(500); // half a second after the first sale's tick
        // Rebinding the same view holder to position 1 puts the next sale in the row, so the old
        // and new timers would share its views.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        waitFor(() -> "00".equals(days.getText().toString()));
        // Fifteen checks 100 ms apart span 1.5 s, which passes the old sale's next tick. A
        // leftover timer would write 03.
        for (int i = 0; i < 15; i++) {
            runFor(100);
            assertEquals("00", days.getText().toString());
        }

        click(sec.findViewById(R.id.div2)); // by sales: the best selling live sale first
        waitFor(() -> "千兆交换机 S24".equals(name(list, 0)));
        // The seconds view is kept before the search, so it can still be read after the list
        // empties and the screen is destroyed.
        final TextView seconds = row(list, 0).findViewById(R.id.time0);
        search(sec, "彩色复印机"); // its sale is over
        // The ended sale is not listed, so the search finds nothing.
        waitFor(() -> sec.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        screen.pause().stop().destroy(); // the countdowns stop with the screen
        // The value is frozen right after destroy. Any tick in the next 1.5 s would change it.
        String left = seconds.getText().toString();
        runFor(1500);
        assertEquals(left, seconds.getText().toString());
    }

    // ---- posting a product

    @Test
    public void postedProductLandsInTheDiscoverFeed() throws Exception {
        // U1001 belongs to a joined company and may post. U1002, used at the end, may not.
        loginAs("U1001");
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab2)); // the Discover page was seen before the posts
        final DiscoverFragment seen = (DiscoverFragment) assertShown(main, DiscoverFragment.class);
        // The first Discover row holds an earlier post, so a new post can later be seen taking its
        // place.
        waitFor(() -> hasText(row(seen.getView().findViewById(R.id.recycler_main), 0), "新到一批激光打印机，欢迎询价"));
        click(main.findViewById(R.id.main_tab4));
        waitFor(() -> App.getInstance().ischecked); // a joined company may link products and set prices
        // div02 on the Mine page opens the posting form.
        click(assertShown(main, MineFragment.class).getView().findViewById(R.id.div02));
        PostCommodityActivity post = Robolectric.buildActivity(PostCommodityActivity.class, assertStarted(PostCommodityActivity.class)).setup().get();

        click(post.findViewById(R.id.app_next));
        // An empty form is refused with a toast, before anything is sent.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.text)).setText("新款投影仪到货");
        click(post.findViewById(R.id.app_next));
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast()); // no category yet

        pickFirstCategory(post);
        // The category label shows the first category's name once it is picked.
        assertEquals("办公设备", ((TextView) post.findViewById(R.id.item1)).getText().toString());

        click(post.findViewById(R.id.item2)); // linked product: one of the company's projectors
        final DialogFragment pick = dialog(post);
        final ViewGroup pickCats = pick.getView().findViewById(R.id.display1);
        waitFor(() -> pickCats.getChildCount() > 0);
        click(pickCats.getChildAt(0));
        final RecyclerView products = pick.getView().findViewById(R.id.recycler_view);
        // The first product category lists four products. Index 2 is the one that is linked.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        click(row(products, 2));
        assertEquals("便携投影仪 P5", ((TextView) post.findViewById(R.id.item2)).getText().toString());
        // Picking a product closes the dialog, so its tag no longer resolves.
        assertNull(post.getSupportFragmentManager().findFragmentByTag(pick.getTag()));

        // div1 is clicked before any picture is picked.
        click(post.findViewById(R.id.div1));
        new File("/sdcard").mkdirs(); // ViewUtil.saveMyBitmap keeps picked pictures there, as on a device
        pickPicture(post, "content://media/external/images/media/1");
        pickPicture(post, "content://media/external/images/media/2"); // the same slot again: it replaces the first

        click(post.findViewById(R.id.app_next));
        waitFor(post::isFinishing);
        // The form closes with a success toast, and the launcher then shows the Discover page.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        final DiscoverFragment discover = (DiscoverFragment) assertShown(main, DiscoverFragment.class);
        // The new post shows as the first row.
        waitFor(() -> hasText(row(discover.getView().findViewById(R.id.recycler_main), 0), "新款投影仪到货"));
        ViewGroup images = row(discover.getView().findViewById(R.id.recycler_main), 0).findViewById(R.id.discover_image_view);
        assertNull(images.getChildAt(0).findViewById(R.id.item1)); // the one uploaded picture: the 1-picture grid

        // a second post: no linked product, no price mode
        APPUtil.startPostCommodity(main);
        // A second form opens from the launcher. The same image0 id is passed to the helper twice.
        PostCommodityActivity post2 = pickAcrossRecreate(Robolectric.buildActivity(PostCommodityActivity.class,
                assertStarted(PostCommodityActivity.class)).setup(), R.id.image0, R.id.image0);
        ((EditText) post2.findViewById(R.id.text)).setText("二手办公椅出让");
        pickFirstCategory(post2);
        click(post2.findViewById(R.id.app_next));
        waitFor(post2::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        final DiscoverFragment again = (DiscoverFragment) assertShown(main, DiscoverFragment.class);
        waitFor(() -> hasText(row(again.getView().findViewById(R.id.recycler_main), 0), "二手办公椅出让"));

        // a user without a company is turned down: the form stays open
        loginAs("U1002");
        APPUtil.startPostCommodity(main);
        PostCommodityActivity post3 = Robolectric.buildActivity(PostCommodityActivity.class, assertStarted(PostCommodityActivity.class)).setup().get();
        ((EditText) post3.findViewById(R.id.text)).setText("旧打印机转让");
        pickFirstCategory(post3);
        click(post3.findViewById(R.id.app_next));
        // The refusal arrives as a toast from the server round trip, so it is awaited instead of
        // asserted at once.
        waitFor(() -> "请先入驻企业".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // The form is not finished, and the typed text survives the refusal.
        assertFalse(post3.isFinishing());
        assertEquals("旧打印机转让", ((EditText) post3.findViewById(R.id.text)).getText().toString());
    }

    // ---- helpers

    /** Picks the first category (办公设备) in a post's category dialog. */
    private static void pickFirstCategory(PostCommodityActivity post) throws Exception {
        click(post.findViewById(R.id.item1));
        final ViewGroup cats = dialog(post).getView().findViewById(R.id.display1);
        // The dialog's categories fill in only after it opens.
        waitFor(() -> cats.getChildCount() > 0);
        click(cats.getChildAt(0));
    }

    private MainActivity launch() throws Exception {
        // MainActivity is built without an intent, as at app launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The helpers below dereference IndexFragment's view, so launch returns only after that
        // view exists.
        waitFor(() -> fragment(main, IndexFragment.class) != null && fragment(main, IndexFragment.class).getView() != null);
        return main;
    }

    private static SwipeMenuRecyclerView list(MainActivity main) {
        // The list is looked up again on every call, so a rebuilt page is always read.
        return fragment(main, IndexFragment.class).getView().findViewById(R.id.recycler_main);
    }

    private static RecyclerView.Adapter origin(MainActivity main) {
        // getOriginAdapter gives the adapter set by the page, without the header and footer
        // wrapper. This lets instanceof tell the demand and discover lists apart and counts only
        // data rows.
        return list(main).getOriginAdapter();
    }

    private static View header(MainActivity main) {
        // Position 0 of the wrapped list is the header that holds every home section.
        return layoutAt(list(main), 0);
    }

    /**
     * The home list's data row i (after the header).
     */
    private static View row(MainActivity main, int i) {
        return layoutAt(list(main), list(main).getHeaderItemCount() + i);
    }

    private static View row(RecyclerView rv, int i) {
        // Only a SwipeMenuRecyclerView has header rows to skip. With one header, data row 0 is at
        // position 1, and a plain RecyclerView's row 0 is position 0.
        int offset = rv instanceof SwipeMenuRecyclerView ? ((SwipeMenuRecyclerView) rv).getHeaderItemCount() : 0;
        return layoutAt(rv, offset + i);
    }

    private static boolean footerSays(MainActivity main, int text) {
        SwipeMenuRecyclerView rv = list(main);
        // getAdapter counts the headers and the footer, so its last position is the load-more
        // footer.
        View footer = layoutAt(rv, rv.getAdapter().getItemCount() - 1);
        return hasText(footer, RuntimeEnvironment.getApplication().getString(text));
    }

    private static ViewGroup guessLike(View head) {
        // The search is scoped under background because findViewById returns the first match, and
        // R.id.content may occur elsewhere in the header.
        return head.findViewById(R.id.background).findViewById(R.id.content);
    }

    private static void search(Activity activity, String keyword) {
        EditText box = activity.findViewById(R.id.search);
        box.setText(keyword);
        // Only an ENTER key-down is sent to run the search. idle then processes what it posts.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static Fragment assertShown(MainActivity main, Class<? extends Fragment> page) throws Exception {
        // Pending fragment transactions run first, so a page switch just clicked is visible here.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Pages that were switched away stay in the manager as hidden fragments, so only an
            // unhidden instance counts as shown.
            if (page.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /**
     * The float menu ignores a second tap within half a second.
     */
    private static void menuClick(View page, int id) {
        click(page.findViewById(R.id.menu_view).findViewById(id));
        // Idling 600 ms passes the half-second window, so the next menuClick is taken as a new
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }
}
