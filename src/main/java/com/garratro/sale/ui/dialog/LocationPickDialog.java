/*
 * Full-window picker for choosing a region from the LocationUtil hierarchy, either by drilling
 * down up to three levels or by text search. getS1, getS2 and getS3 each load one level into the
 * shared recycler as a three-column grid. Each pick is appended to result and then opens the next
 * level when hasChild reports children. Otherwise the pick hands result to the locationCheck
 * listener and dismisses the dialog. The search box swaps in a single-column list of matches, and
 * the close button reports an empty list.
 */
package com.garratro.sale.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.LocationEntity;
import com.garratro.sale.ui.adapter.LocationAdapter;
import com.garratro.sale.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationPickDialog extends DialogFragment {
    /**
     * The selections at levels one to three; s1 and s2 supply the parent codes whose children
     * getS2 and getS3 load.
     */
    private LocationEntity s1;
    private LocationEntity s2;
    private LocationEntity s3;
    /**
     * Shared by all levels and handed to the listener as this same object, not a copy. getS1, a
     * search pick and the close button clear it; location_2 trims it back to s1.
     */
    private List<LocationEntity> result = new ArrayList<>();
    /**
     * Once locationOK has reported, this is null and any further completion does nothing.
     */
    private locationCheck listener;

    @BindView(R.id.location_recycler)
    RecyclerView locationRecycler;
    @BindView(R.id.location_search)
    EditText locationSearch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = inflater.inflate(R.layout.ac_location_pick, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts at the top level, which also empties result.
        getS1();
        locationSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void doSearch() {
        // Replaces whatever level was showing with a linear list of the matches for the typed
        // text.
        List<LocationEntity> list = LocationUtil.getInstance().searchKey(locationSearch.getText().toString());
        LocationAdapter adapter = new LocationAdapter(getContext(), list, new LocationAdapter.ChoiceLocation() {
            @Override
            public void onclick(LocationEntity entity) {
                // A search pick reports a one-item list and closes, as a three-level pick does.
                result.clear();
                result.add(entity);
                locationOK();
            }
        });
        locationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        locationRecycler.setAdapter(adapter);
    }

    /**
     * location_1 restarts from the top level. location_2 reloads the children of s1 and trims
     * result back to s1, so a city picked there replaces the one picked before.
     */
    @OnClick({R.id.location_close, R.id.location_1, R.id.location_2, R.id.location_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location_close:
                // Closing reports an empty list to the listener before dismissing.
                result.clear();
                listener.locationOK(result);
                dismiss();
                break;
            case R.id.location_1:
                getS1();
                break;
            case R.id.location_2:
                // Back at the second level only the province stays picked.
                result.clear();
                if (s1 != null) {
                    result.add(s1);
                }
                getS2();
                break;
            default:
                break;
        }
    }

    private void getS1() {
        result.clear();
        locationRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        List<LocationEntity> list = LocationUtil.getInstance().getProvince();
        LocationAdapter adapter = new LocationAdapter(getContext(), list, new LocationAdapter.ChoiceLocation() {
            @Override
            public void onclick(LocationEntity entity) {
                s1 = entity;
                result.add(s1);
                // Example: picking a province that has children gives result [province] and opens
                // getS2. Picking a city there that has no children gives [province, city], which
                // locationOK then reports.
                if (LocationUtil.getInstance().hasChild(s1.getCode())) {
                    getS2();
                } else {
                    locationOK();
                }
            }
        });
        locationRecycler.setAdapter(adapter);
    }

    private void getS2() {
        locationRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // If no province has been chosen yet, the method returns after setting the layout manager
        // and leaves the current adapter in place.
        if (s1 == null || TextUtils.isEmpty(s1.getCode())) {
            return;
        }
        List<LocationEntity> list = LocationUtil.getInstance().getChild(s1.getCode());
        LocationAdapter adapter = new LocationAdapter(getContext(), list, new LocationAdapter.ChoiceLocation() {
            @Override
            public void onclick(LocationEntity entity) {
                s2 = entity;
                result.add(s2);
                if (LocationUtil.getInstance().hasChild(s2.getCode())) {
                    getS3();
                } else {
                    locationOK();
                }
            }
        });
        locationRecycler.setAdapter(adapter);
    }


    private void getS3() {
        locationRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Same guard as getS2: without a usable second-level code, the second-level grid stays on
        // screen.
        if (s2 == null || TextUtils.isEmpty(s2.getCode())) {
            return;
        }
        List<LocationEntity> list = LocationUtil.getInstance().getChild(s2.getCode());
        LocationAdapter adapter = new LocationAdapter(getContext(), list, new LocationAdapter.ChoiceLocation() {
            @Override
            public void onclick(LocationEntity entity) {
                // The third level is the last one: any pick here completes, whether or not it has
                // children.
                s3 = entity;
                result.add(s3);
                locationOK();
            }
        });
        locationRecycler.setAdapter(adapter);
    }


    /**
     * Passes result itself, then drops the listener before dismissing, so at most one completion
     * is reported per listener set.
     */
    private void locationOK() {
        if (listener != null) {
            listener.locationOK(result);
            listener = null;
            dismiss();
        }
    }

    public void setListener(locationCheck listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen path from the top level down, a single search hit, or an empty list when
     * the dialog is closed.
     */
    public interface locationCheck {
        void locationOK(List<LocationEntity> list);
    }
}
