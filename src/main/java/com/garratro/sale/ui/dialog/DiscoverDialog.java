/*
 * Shows a full-window dialog with a 4-column grid of DisplayEntity items, one of them marked as
 * current. Callers fill it through setData before it is shown. onCreateView then inflates
 * dialog_discover and binds the views, and onViewCreated hands the list and the current item to a
 * DiscoverDialogAdapter. Tapping app_back or the dialog_bg area closes the dialog.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.adapter.DiscoverDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDialog extends DialogFragment {
    /**
     * This same list object is handed to the adapter, and setData replaces its contents in place,
     * so it should be filled before onViewCreated runs.
     */
    List<DisplayEntity> list = new ArrayList<>();
    @BindView(R.id.recycler_main)
    RecyclerView recyclerMain;
    @BindView(R.id.app_back)
    ImageView appBack;
    @BindView(R.id.name)
    TextView name;
    /**
     * Read only in onViewCreated, so changing it after that does not reach the adapter.
     */
    private DisplayEntity current;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The untitled black theme gives the dialog a full window. The transparent window
        // background set in onCreateView lets the layout's own background show through.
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
        recyclerMain.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Four columns: with three entries passed to setData the list holds four items, the blank
        // first entry plus three, which fill exactly one row.
        recyclerMain.setAdapter(new DiscoverDialogAdapter(getActivity(), list));
        ((DiscoverDialogAdapter) recyclerMain.getAdapter()).setCurrent(current);
    }

    @OnClick({R.id.app_back, R.id.dialog_bg})
    void back() {
        dismiss();
    }


    public void setData(List<DisplayEntity> list, DisplayEntity current) {
        // Index 0 is always a fresh, empty DisplayEntity, followed by the caller's items in their
        // given order. A null list makes addAll throw.
        this.list.clear();
        this.list.add(new DisplayEntity());
        this.list.addAll(list);
        this.current = current;
    }

}
