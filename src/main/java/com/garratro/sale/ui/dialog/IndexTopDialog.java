/*
 * Inflates the home page's top dialog and binds its image items, dividers and container. It sets
 * no content and no clicks here, so what appears comes from the layout alone.
 */
package com.garratro.sale.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;

public class IndexTopDialog extends BaseDialogFragment {
    @BindView(R.id.div0)
    ImageView div0;
    @BindView(R.id.item0)
    ImageView item0;
    @BindView(R.id.item1)
    ImageView item1;
    @BindView(R.id.item2)
    ImageView item2;
    @BindView(R.id.div1)
    ImageView div1;
    @BindView(R.id.content)
    LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_index_top, container, false);
        // The Unbinder goes to the base class, which releases the binding when the view is
        // destroyed.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
