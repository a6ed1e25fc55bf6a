/*
 * Full-screen dialog that shows the categories passed to setData in a four-column grid through a
 * DiscoverDialogAdapter, with a blank DisplayEntity placed first, and hands the adapter the
 * current selection. Tapping the back icon or the background closes it without reporting anything.
 * setData must run before the view is created, because onViewCreated reads the list and the
 * selection once.
 */
package com.garratro.sale.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.adapter.DiscoverDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBookSearch extends DialogFragment {
    @BindView(R.id.recycler_main)
    RecyclerView recyclerMain;
    @BindView(R.id.dialog_bg)
    LinearLayout dialogBg;
    @BindView(R.id.app_back)
    ImageView appBack;
    @BindView(R.id.name)
    TextView name;

    /**
     * Filled only by setData, with a blank entry at index 0.
     */
    List<DisplayEntity> list = new ArrayList<>();
    private DisplayEntity current;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_discover, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid shows four entries per row.
        recyclerMain.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerMain.setAdapter(new DiscoverDialogAdapter(getActivity(),list));
        ((DiscoverDialogAdapter)recyclerMain.getAdapter()).setCurrent(current);
    }

    @OnClick({R.id.app_back, R.id.dialog_bg})
    void back() {
        dismiss();
    }

    public void setData(List<DisplayEntity> list, DisplayEntity current) {
        // Clearing first means each call to setData replaces the entries instead of appending; the
        // given list must be non-null.
        this.list.clear();
        // The blank entry stays at index 0 of the list handed to the adapter; for example, two
        // given categories make three entries.
        this.list.add(new DisplayEntity());
        this.list.addAll(list);
        this.current = current;
    }
}
