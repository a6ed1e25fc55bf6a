/*
 * The launcher: hosts the five pages (0 home, 1 company directory, 2 discover, 3 demand, 4 mine)
 * above a row of tabs. Other screens switch the page with EventToMainPage, the float menu with
 * EventMenu (1 home .. 4 demand). The mine page needs a logged-in user: without one the login
 * screen opens and the page follows once the login is done. EventLogout forgets the user.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.Event.EventLogout;
import com.garratro.sale.entity.Event.EventMenu;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.UserInfo;
import com.garratro.sale.ui.fragment.BookFragment;
import com.garratro.sale.ui.fragment.DemandFragment;
import com.garratro.sale.ui.fragment.DiscoverFragment;
import com.garratro.sale.ui.fragment.IndexFragment;
import com.garratro.sale.ui.fragment.MineFragment;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps one fragment per tab. Each fragment is built the first time its page is shown, and
 * afterwards it is hidden or shown rather than replaced, so a page keeps its state while the user
 * switches tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the mine tab, the only page that needs a logged-in user.
     */
    private static final int MINE = 4;
    /**
     * The order sets the page index: tab i shows page i, matched by view id in onClick and
     * recoloured in showPage.
     */
    private final int[] tabIds = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3, R.id.main_tab4};
    /**
     * Filled lazily, one slot per tab; a null slot means the page is not attached, so the next
     * showPage builds it.
     */
    private final Fragment[] pages = new Fragment[tabIds.length];
    /**
     * Index of the visible page, or -1 before any page has been shown.
     */
    private int current = -1;
    /**
     * The page asked for while the login screen was open.
     */
    private int waitingLogin = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // The saved uid is restored before the first showPage, so login checks see an earlier
        // login; an empty value counts as logged out.
        Api.UID = SharedPreferencesUtil.getValue(this, "UID");
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        showPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the return from the login screen. The waiting page opens only if a uid
        // exists now. The field is cleared on every resume, so a cancelled login leaves the
        // current page in place, and the next tap asks again.
        if (waitingLogin >= 0 && !TextUtils.isEmpty(Api.UID)) {
            showPage(waitingLogin);
        }
        waitingLogin = -1;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    private void showPage(int page) {
        // Without a uid the login screen opens and current stays as it is; onResume completes the
        // switch after the login.
        if (page == MINE && APPUtil.noUIDStartLogin(this)) {
            waitingLogin = page;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && pages[current] != null) {
            transaction.hide(pages[current]);
        }
        // A fragment is added only once and later just shown, so a revisited tab keeps its data.
        if (pages[page] == null) {
            pages[page] = newPage(page);
            transaction.add(R.id.main_content, pages[page]);
        } else {
            transaction.show(pages[page]);
        }
        // Allowing state loss lets bus events switch pages even after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        current = page;
        // Only the selected tab gets the red text colour; every other tab goes grey.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(ContextCompat.getColor(this, i == page ? R.color.red_12 : R.color.grey_33));
        }
    }

    /**
     * Index 0, and any value without its own case, falls through to the home page.
     */
    private Fragment newPage(int page) {
        switch (page) {
            case 1:
                return new BookFragment();
            case 2:
                return new DiscoverFragment();
            case 3:
                return new DemandFragment();
            case MINE:
                return new MineFragment();
            default:
                return new IndexFragment();
        }
    }

    /**
     * Another screen switches the page: it is made anew, so it shows the server's current data.
     */
    @Subscribe
    public void onEvent(EventToMainPage event) {
        // Dropping first leaves an empty slot, so showPage adds a fresh fragment. If the dropped
        // page is the current one, the hide step is skipped as well.
        dropPage(event.getPage());
        showPage(event.getPage());
    }

    @Subscribe
    public void onEvent(EventMenu event) {
        // Menu numbers start at 1 and pages at 0: menu 3 (discover) opens page 2.
        showPage(event.getMenu() - 1);
    }

    @Subscribe
    public void onEvent(EventLogout event) {
        // The uid is cleared both in memory and in storage, so a restart also begins logged out.
        Api.UID = "";
        SharedPreferencesUtil.putValue(this, "UID", "");
        App app = App.getInstance();
        app.userInfo = new UserInfo();
        app.entCode = "";
        app.siteDomain = "";
        app.ischecked = false;
        app.isConfirmIn = false;
        // The mine page is rebuilt for the next user instead of showing the old user's data.
        dropPage(MINE);
        current = -1;
        showPage(0);
        // Home is shown first so that it sits under the login screen; with the uid now empty, this
        // call always opens the login screen.
        APPUtil.noUIDStartLogin(this);
    }

    private void dropPage(int page) {
        // Removing the fragment and nulling its slot together keeps pages in step with what the
        // fragment manager holds.
        if (pages[page] != null) {
            getSupportFragmentManager().beginTransaction().remove(pages[page]).commitAllowingStateLoss();
            pages[page] = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
