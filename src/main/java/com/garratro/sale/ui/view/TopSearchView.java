/*
 * Top search bar whose content is inflated on demand by updateUIAndSetListener, not by the
 * constructors. Until it is called with a known mode, the view has no children and the bound
 * fields are null, so setText must come after it. Each known mode first removes the previous
 * layout and then binds the new one, so the bar can switch modes. The caller's listener receives
 * clicks on the search box and message icon, plus the choice view in DiscoverSearch. An unknown
 * mode changes nothing on screen.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;
import com.garratro.sale.util.APPUtil;

public class TopSearchView extends FrameLayout {
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.message)
    ImageView message;
    /**
     * Marked optional so binding a layout without this view does not fail. Only the DiscoverSearch
     * branch uses it.
     */
    @Nullable
    @BindView(R.id.discover_choice)
    TextView discoverChoice;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    private String mode;

    public TopSearchView(@NonNull Context context) {
        super(context);
    }

    public TopSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUIAndSetListener(String mode, View.OnClickListener listener) {
        this.mode = mode;
        if ("DefaultSearch".equals(mode)) {
            removeAllViews();
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_default_search, null);
            ButterKnife.bind(this, v);
            searchLayout.setOnClickListener(listener);
            message.setOnClickListener(listener);
            addView(v);
        } else if ("DiscoverSearch".equals(mode)) {
            removeAllViews();
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_search, null);
            ButterKnife.bind(this, v);
            discoverChoice.setOnClickListener(listener);
            searchLayout.setOnClickListener(listener);
            message.setOnClickListener(listener);
            addView(v);
        } else if ("IndexSearch".equals(mode)) {
            // Reuses the default layout, but the search box opens book search with two empty
            // arguments instead of calling listener. Only the message icon goes to listener.
            removeAllViews();
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_default_search, null);
            ButterKnife.bind(this, v);
            searchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startBookSearch(getContext(), "", "");
                }
            });
            message.setOnClickListener(listener);
            addView(v);
        }
    }

    /**
     * Works only after updateUIAndSetListener has run with a known mode, since textView is bound
     * there.
     */
    public void setText(String text) {
        textView.setText(text);
    }

}
