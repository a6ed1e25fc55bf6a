/*
 * Robolectric tests of MainActivity's page switching against the test server. The launcher opens
 * on IndexFragment in main_content and adds pages when EventToMainPage and EventMenu are posted on
 * the default EventBus. A guest tapping the Mine tab is sent to HelloActivity, while a logged-in
 * user gets MineFragment.
 */
package com.garratro.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garratro.sale.entity.Event.EventMenu;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MainActivity;
import com.garratro.sale.ui.fragment.DemandFragment;
import com.garratro.sale.ui.fragment.DiscoverFragment;
import com.garratro.sale.ui.fragment.IndexFragment;
import com.garratro.sale.ui.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void startsOnTheHomePageAndSwitchesPages() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.main_content));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof IndexFragment);

        EventBus.getDefault().post(new EventToMainPage(2));
        EventBus.getDefault().post(new EventMenu(4));
        // The fragment list keeps the order pages were added: the home page, then the
        // EventToMainPage(2) page, then the EventMenu(4) page.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof DiscoverFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof DemandFragment);
    }

    @Test
    public void theMinePageAsksForALogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab4).performClick();
        assertEquals(HelloActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Any non-empty uid counts as logged in for the Mine tab.
        loginAs("any");
        activity.findViewById(R.id.main_tab4).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);
    }
}
