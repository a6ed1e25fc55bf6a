/*
 * Hosts one fragment, chosen by the "FRAGMENT" intent extra, which must equal the simple class
 * name of a supported fragment. onCreate inflates a layout holding the R.id.fragment container and
 * builds the matching fragment. It copies any further extras the fragment needs (TYPE, CODE,
 * ENT_CODE, ID) onto it through its setters, then adds it in one transaction. Each branch is an
 * independent if rather than an else-if, but the class names all differ, so at most one branch
 * matches; an unknown key leaves the container empty.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garratro.sale.R;
import com.garratro.sale.ui.fragment.ApplyInFragment;
import com.garratro.sale.ui.fragment.BookDetailFragment;
import com.garratro.sale.ui.fragment.BookSearchFragment;
import com.garratro.sale.ui.fragment.CashFragment;
import com.garratro.sale.ui.fragment.CoinExchangeFragment;
import com.garratro.sale.ui.fragment.CoinManageFragment;
import com.garratro.sale.ui.fragment.CompanyCardFragment;
import com.garratro.sale.ui.fragment.DemandDetailFragment;
import com.garratro.sale.ui.fragment.DemandManageFragment;
import com.garratro.sale.ui.fragment.DemandManageFragment2;
import com.garratro.sale.ui.fragment.DiscoverDetailFragment;
import com.garratro.sale.ui.fragment.OfferPriceFragment;
import com.garratro.sale.ui.fragment.RecommendFragment;
import com.garratro.sale.ui.fragment.RecommendQRFragment;

public class ContentActivity extends BaseActivity {

    /**
     * Holds the fragment built in onCreate; it stays null when the key matches no branch.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_empty);
        String key = getIntent().getStringExtra("FRAGMENT");
        // finish() only schedules the close, so onCreate keeps running. No branch below can match
        // a null or empty key, because each calls equals on a non-empty class name, and equals
        // returns false for null.
        if (TextUtils.isEmpty(key)) {
            finish();
        }
        if (CoinManageFragment.class.getSimpleName().equals(key)) {
            fragment = new CoinManageFragment();
            // commitAllowingStateLoss does not throw when the activity state is already saved; in
            // that case the transaction may be lost when the state is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (RecommendFragment.class.getSimpleName().equals(key)) {
            fragment = new RecommendFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (BookSearchFragment.class.getSimpleName().equals(key)) {
            BookSearchFragment bookSearchFragment = new BookSearchFragment();
            // The setters run before the transaction, so the fragment holds its values before its
            // own lifecycle starts. An extra that is missing from the intent is passed on as null.
            bookSearchFragment.setType(getIntent().getStringExtra("TYPE"));
            bookSearchFragment.setCateCode(getIntent().getStringExtra("CODE"));
            fragment = bookSearchFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (BookDetailFragment.class.getSimpleName().equals(key)) {
            BookDetailFragment bookDetailFragment = new BookDetailFragment();
            bookDetailFragment.setEntCode(getIntent().getStringExtra("ENT_CODE"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, bookDetailFragment).commitAllowingStateLoss();
            fragment = bookDetailFragment;
        }
        if (DemandDetailFragment.class.getSimpleName().equals(key)) {
            DemandDetailFragment demandDetailFragment = new DemandDetailFragment();
            // The same CODE extra feeds several fragments; only the branch that matches the key
            // reads it.
            demandDetailFragment.setCode(getIntent().getStringExtra("CODE"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, demandDetailFragment).commitAllowingStateLoss();
            fragment = demandDetailFragment;
        }
        if (DiscoverDetailFragment.class.getSimpleName().equals(key)) {
            DiscoverDetailFragment discoverDetailFragment = new DiscoverDetailFragment();
            discoverDetailFragment.setId(getIntent().getStringExtra("ID"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, discoverDetailFragment).commitAllowingStateLoss();
            fragment = discoverDetailFragment;
        }
        if (ApplyInFragment.class.getSimpleName().equals(key)) {
            fragment = new ApplyInFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (DemandManageFragment.class.getSimpleName().equals(key)) {
            DemandManageFragment demandManageFragment = new DemandManageFragment();
            // setIsDemand receives the CODE extra string exactly as it came in the intent.
            demandManageFragment.setIsDemand(getIntent().getStringExtra("CODE"));
            fragment = demandManageFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (OfferPriceFragment.class.getSimpleName().equals(key)) {
            OfferPriceFragment offerPriceFragment = new OfferPriceFragment();
            offerPriceFragment.setCode(getIntent().getStringExtra("CODE"));
            fragment = offerPriceFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (CompanyCardFragment.class.getSimpleName().equals(key)) {
            fragment = new CompanyCardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (CashFragment.class.getSimpleName().equals(key)) {
            fragment = new CashFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (CoinExchangeFragment.class.getSimpleName().equals(key)) {
            fragment = new CoinExchangeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (RecommendQRFragment.class.getSimpleName().equals(key)) {
            fragment = new RecommendQRFragment();
            ((RecommendQRFragment) fragment).setCode(getIntent().getStringExtra("CODE"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
        if (DemandManageFragment2.class.getSimpleName().equals(key)) {
            fragment = new DemandManageFragment2();
            ((DemandManageFragment2) fragment).setData(getIntent().getStringExtra("TYPE"), getIntent().getStringExtra("ID"), getIntent().getStringExtra("CODE"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }
}
