/*
 * Sign-up page of the login screen; not built yet: a title, back and an under-construction text.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;

/**
 * Shown inside the login screen's fragment manager.
 */
public class SignInFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        // Pops the host's fragment back stack instead of finishing the activity, so the login
        // screen stays open and shows the earlier fragment again.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
