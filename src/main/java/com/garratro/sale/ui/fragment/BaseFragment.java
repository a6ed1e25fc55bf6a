package com.garratro.sale.ui.fragment;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

/**
 * The base of every fragment: keeps the ButterKnife binding that onCreateView makes and releases
 * it with the view.
 */
public class BaseFragment extends Fragment {
    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
