package com.garratro.sale.ui.dialog;

import android.support.v4.app.DialogFragment;

import butterknife.Unbinder;

/**
 * The base of every dialog: keeps the ButterKnife binding that onCreateView makes and releases it
 * with the view.
 */
public class BaseDialogFragment extends DialogFragment {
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
