/*
 * Tests the discover tab against the test server: the feed and its paging, keyword search, the
 * category filter dialog, a post's detail, and deleting one's own posts from the manage screen.
 * Two further tests build DiscoverAdapter and DiscoverImageView directly in a bare activity, with
 * no server involved. Most checks read views through views and texts. These walk only visible
 * subtrees in depth-first order, so the lists reflect what is shown on screen. posts reports -1
 * until the list has an adapter, so a wait for 0 posts cannot pass before the first load.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garratro.sale.entity.Discover;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.activity.WebActivity;
import com.garratro.sale.ui.adapter.DiscoverAdapter;
import com.garratro.sale.ui.fragment.DiscoverFragment;
import com.garratro.sale.ui.fragment.IndexFragment;
import com.garratro.sale.ui.view.DiscoverImageView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The discover page (feed, search, category filter), a post's detail, and deleting one's own posts.
 * Seed: nine posts, five a page, newest first; U1001 wrote posts 1 and 7.
 */
public class DiscoverTest extends ServerTestBase {

    /**
     * The first page of 5 posts and the 2 banner pages are awaited together, since both come from
     * the server.
     */
    @Test
    public void feedShowsPostsAndLoadsTheNextPageOnScroll() throws Exception {
        MainActivity main = openDiscoverPage();
        View page = page(main);
        SwipeMenuRecyclerView recycler = page.findViewById(R.id.recycler_main);
        waitFor(() -> posts(recycler) == 5 && pages(page.findViewById(R.id.book_banner)) == 2);
        // the newest post: company, clicks, two pictures in the nine grid, time, linked product with prices
        assertEquals("5", texts(page, R.id.watch).get(0));
        assertTrue(texts(page, R.id.time).get(0).endsWith("发布"));
        assertEquals("新到一批激光打印机，欢迎询价", texts(page, R.id.detail).get(0));
        View first = views(page, R.id.discover_image_view).get(0);
        // With two pictures, the nine grid shows item1 and hides item2.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.item2).getVisibility());
        assertEquals("激光打印机 M1", texts(page, R.id.discover_div1).get(0));
        assertEquals("零售价： 1299.00  批发价： 1169.00", texts(page, R.id.price).get(0));
        // The linked product line opens WebActivity.
        views(page, R.id.discover_div1).get(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        scrollToEndOffline(recycler); // the network drops while page 2 loads
        layoutAt(recycler, 0); // back to the top; the next scroll asks for page 2 again

        // Each poll idles the main looper 100 ms, which lets the smooth scroll move on until page
        // 2 arrives: 5 plus 4 makes 9 posts.
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return posts(recycler) == 9;
        });
    }

    @Test
    public void searchAndCategoryFilterReloadTheFeed() throws Exception {
        MainActivity main = openDiscoverPage();
        View page = page(main);
        SwipeMenuRecyclerView recycler = page.findViewById(R.id.recycler_main);
        waitFor(() -> posts(recycler) == 5);

        search(main, page, "打印机");
        waitFor(() -> posts(recycler) == 2); // the text of one post, the linked product of another
        assertEquals("新到一批激光打印机，欢迎询价", texts(page, R.id.detail).get(0));
        // The search bar's text_view shows the active keyword.
        assertEquals("打印机", ((TextView) page.findViewById(R.id.text_view)).getText().toString());

        search(main, page, "没有这样的内容");
        // 0, not -1: the adapter stays set and is emptied, and the no-data toast is the latest
        // one.
        waitFor(() -> posts(recycler) == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // An empty keyword clears the filter and brings back the full first page.
        search(main, page, "");
        waitFor(() -> posts(recycler) == 5);
        page.findViewById(R.id.discover_choice).performClick();
        View dialog = dialogView(main, "DiscoverDialog");
        // More than two names means the categories have loaded in addition to the first entry.
        waitFor(() -> texts(dialog, R.id.item1).size() > 2);
        List<String> names = texts(dialog, R.id.item1);
        assertEquals("全部", names.get(0));
        // The first entry is marked before any choice is made.
        assertMarked(dialog, 0);
        String category = names.get(1);
        ((View) views(dialog, R.id.item1).get(1).getParent().getParent()).performClick();
        // Choosing a category dismisses the dialog, then the button shows the name and the feed
        // reloads to 2 posts.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("DiscoverDialog") == null);
        assertEquals(category, ((TextView) page.findViewById(R.id.discover_choice)).getText().toString());
        waitFor(() -> posts(recycler) == 2);
        assertEquals("新到一批激光打印机，欢迎询价", texts(page, R.id.detail).get(0));

        page.findViewById(R.id.discover_choice).performClick();
        View again = dialogView(main, "DiscoverDialog");
        waitFor(() -> texts(again, R.id.item1).size() > 2);
        // Reopening the dialog marks the chosen category at index 1, so the choice is kept between
        // openings.
        assertMarked(again, 1);
    }

    @Test
    public void detailShowsThePostAndHomeReturnsToTheHomePage() throws Exception {
        MainActivity main = openDiscoverPage();
        View page = page(main);
        waitFor(() -> posts(page.findViewById(R.id.recycler_main)) == 5);
        String company = texts(page, R.id.company).get(0);
        ((View) views(page, R.id.company).get(0).getParent().getParent()).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into a real ContentActivity so its detail can load.
        ContentActivity detail = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> company.equals(text(root, R.id.company)));
        assertEquals("打印机", text(root, R.id.display));
        // The day count in the time field is written with two digits.
        assertEquals("00天前发布", text(root, R.id.time));
        assertEquals("新到一批激光打印机，欢迎询价", text(root, R.id.item0));
        assertEquals(View.VISIBLE, root.findViewById(R.id.div1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.div2).getVisibility());
        // The detail banner has 2 pages, one per picture of the post.
        assertEquals(2, pages(root.findViewById(R.id.banner)));

        root.findViewById(R.id.home).performClick();
        assertTrue(detail.isFinishing());
        idle();
        // After home, the index page shows and the discover page is hidden.
        assertFalse(fragment(main, IndexFragment.class).isHidden());
        assertTrue(fragment(main, DiscoverFragment.class).isHidden());
    }

    @Test
    public void myDiscoveriesDeleteAfterConfirmingAndLeaveTheFeed() throws Exception {
        loginAs("U1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab4).performClick();
        // Two fragments means the tab's page has joined the index page; get(1) is that page, whose
        // item3 opens the manage screen.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.item3).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("DemandManageFragment", intent.getStringExtra("FRAGMENT"));
        ContentActivity manage = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        View root = manage.getWindow().getDecorView();
        RecyclerView mine = root.findViewById(R.id.recycler_view);
        // U1001 wrote two posts, so the manage list holds two.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        // idle lets the rows bind before their texts are read.
        idle();
        assertEquals("新到一批激光打印机，欢迎询价", texts(root, R.id.detail).get(0));

        views(root, R.id.app_delete).get(0).performClick();
        View check = dialogView(manage, "CheckDialog");
        check.findViewById(R.id.app_next).performClick();
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // After the first post is deleted, the other U1001 post is the only row left.
        assertEquals("投影仪新品上市", texts(root, R.id.detail).get(0));

        main.findViewById(R.id.main_tab2).performClick();
        idle();
        View page = page(main);
        waitFor(() -> posts(page.findViewById(R.id.recycler_main)) == 5);
        // The feed's newest post is now a different one, so the deleted post is gone from the
        // server's list too.
        assertEquals("笔记本电脑年终促销", texts(page, R.id.detail).get(0));
    }

    @Test
    public void longTextFoldsToThreeLinesWithMoreAndLess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Discover post = new Discover();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("一段很长的发现内容\n");
        }
        post.setDetail(text.toString());
        post.setlisgImg(new ArrayList<String>());
        List<Discover> list = new ArrayList<>();
        list.add(post);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new DiscoverAdapter(activity, list));
        activity.setContentView(recycler);
        // idle runs layout so the adapter can measure the text's lines before the toggle is
        // checked.
        idle();

        TextView detail = recycler.findViewById(R.id.detail);
        TextView more = recycler.findViewById(R.id.more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(3, detail.getMaxLines());
        // For this post, with only its text and an empty picture list set, the delete button is
        // GONE.
        assertEquals(View.GONE, recycler.findViewById(R.id.app_delete).getVisibility());
        more.performClick();
        // Expanding lifts the three-line limit and changes the label; a second click folds it
        // back.
        assertTrue(detail.getMaxLines() > 3);
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals(3, detail.getMaxLines());
        assertEquals("展开全文", more.getText().toString());
    }

    @Test
    public void pictureGridFitsOneFourOrNinePictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoverImageView grid = new DiscoverImageView(activity, null);
        grid.updateUI(new String[]{"a.png"});
        assertNotNull(grid.findViewById(R.id.item0));
        assertNull(grid.findViewById(R.id.item1));
        grid.updateUI(new String[]{"a.png", "b.png", "c.png", "d.png"});
        assertNotNull(grid.findViewById(R.id.item3));
        assertNull(grid.findViewById(R.id.item4));
        grid.updateUI(new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i"});
        assertEquals(View.VISIBLE, grid.findViewById(R.id.item8).getVisibility());
        // Five pictures use the nine grid, showing item0 to item4 and hiding item5 onward.
        grid.updateUI(new String[]{"a", "b", "c", "d", "e"});
        assertEquals(View.VISIBLE, grid.findViewById(R.id.item4).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.item5).getVisibility());
    }

    /**
     * idle lets the tab switch add the discover fragment before callers look for it.
     */
    private MainActivity openDiscoverPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab2).performClick();
        idle();
        return main;
    }

    private static int posts(SwipeMenuRecyclerView recycler) {
        // -1 marks "no adapter yet", so it can never equal a real count such as 0 while the feed
        // is loading.
        return recycler.getOriginAdapter() == null ? -1 : recycler.getOriginAdapter().getItemCount();
    }

    /**
     * Throws AssertionError if no DiscoverFragment is attached, for example when the tab switch
     * has not run yet.
     */
    private static View page(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no discover page");
    }

    /**
     * Types the keyword into InputSearchDialog and confirms it.
     */
    private static void search(FragmentActivity main, View page, String key) throws Exception {
        page.findViewById(R.id.search_layout).performClick();
        View dialog = dialogView(main, "InputSearchDialog");
        ((EditText) dialog.findViewById(R.id.input)).setText(key);
        dialog.findViewById(R.id.app_next).performClick();
        // Waits for the dialog to be removed, so the caller's next wait sees the reloaded feed.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("InputSearchDialog") == null);
    }

    private static View dialogView(FragmentActivity activity, String tag) throws Exception {
        // Both the tagged fragment and its view are polled, since the view is null until the
        // dialog has created it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Checks that exactly the entry at position is drawn in red_12 and every other entry is not.
     * The message names the index that failed.
     */
    private static void assertMarked(View dialog, int position) {
        List<View> items = views(dialog, R.id.item1);
        int red = ContextCompat.getColor(dialog.getContext(), R.color.red_12);
        for (int i = 0; i < items.size(); i++) {
            assertEquals("item " + i, i == position, ((TextView) items.get(i)).getCurrentTextColor() == red);
        }
    }

    /**
     * Each view found must be a TextView, or the cast throws ClassCastException.
     */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Shown views with that id, in layout order. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
     * children. Rows a RecyclerView has not attached are never reached.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
