/*
 * Full-screen category picker: it loads first-level categories from the server, and a tap on one
 * loads that category's second-level entries into a second panel. The mode set before showing
 * decides the result. switchDisplay1Mode returns the tapped first-level entry at once.
 * switchDisplay2Mode returns that entry followed by the tapped second-level entry. With neither
 * mode, second-level rows toggle in and out of displayList, and the next button returns that list.
 * Results go to the PickListener given to setListener, and onDestroyView drops every pending
 * request through one CompositeDisposable.
 */
package com.garratro.sale.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.view.DisplayPick2View;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DisPlayPickDialog extends BaseDialogFragment {
    @BindView(R.id.display1)
    LinearLayout display1;
    @BindView(R.id.display2)
    LinearLayout display2;
    @BindView(R.id.app_next)
    TextView nextView;
    @BindView(R.id.tab)
    TextView tab;

    /**
     * The picked entries, passed to the listener as this same list object. Only the two pick modes
     * ever clear it, so in the default mode it keeps second-level picks across taps on different
     * first-level categories.
     */
    private List<DisplayEntity> displayList = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private PickListener listener;
    private boolean isModePick1;//选中的只有 1 个类别
    private boolean isModePick2;//选中 1 个一级类别和 1 个二级类别
    /**
     * noNextView clears this flag; onViewCreated reads it once to hide the next button.
     */
    private boolean hasNextView = true;
    /**
     * If setTitle is never called, this stays null and the tab shows no text.
     */
    private String tabString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-dialog theme without a title bar is applied to the dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = inflater.inflate(R.layout.dialog_display_pick, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first-level request starts each time the view is created, and its rows are appended
        // to the new, empty display1.
        getDisplay1();
        tab.setText(this.tabString);
        if (!hasNextView)
            nextView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // replies still on their way would fill views that are gone
        disposables.clear();
        super.onDestroyView();
    }

    private void getDisplay1() {
        // Both requests post to the same endpoint and differ in the t parameter (plus cid for the
        // second level); Api.Token is read when the request is built.
        disposables.add(Rx2AndroidNetworking
                .post("https://api.market.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_one_class")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<DisplayEntity>>() {
                    @Override
                    public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
                        // The data field must hold an array of categories; if it is missing,
                        // getString throws, and the error consumer shows a toast.
                        return JsonUtil.getObjects(jsonObject.getString("data"), DisplayEntity[].class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DisplayEntity>>() {
                    @Override
                    public void accept(List<DisplayEntity> displayEntities) throws Exception {
                        // One row per category is added to display1, in the order of the reply.
                        for (final DisplayEntity entity : displayEntities) {
                            View view = View.inflate(getContext(), R.layout.view_text_display_1, null);
                            ((TextView) view.findViewById(R.id.text)).setText(entity.getCategoryName());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Mode 1 is checked first, so if both modes are on, a
                                    // first-level tap ends the dialog here; with a null listener,
                                    // the tap only loads the second-level entries.
                                    if (isModePick1 && listener != null) {
                                        displayList.clear();
                                        displayList.add(entity);
                                        listener.getResult(displayList);
                                        dismiss();
                                    } else {
                                        // In mode 2, the first-level entry becomes the only
                                        // element, and the second-level entry is added after it on
                                        // the next tap.
                                        if (isModePick2 && listener != null) {
                                            displayList.clear();
                                            displayList.add(entity);
                                        }
                                        updateDisplay2(entity);
                                    }
                                }
                            });
                            display1.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse errors only show a toast; the panel is left as it was.
                        APPUtil.showErrToast();
                    }
                }));
    }

    private void updateDisplay2(final DisplayEntity entity) {
        disposables.add(Rx2AndroidNetworking
                .post("https://api.market.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_two_class")
                .addBodyParameter("cid", entity.getCategoryCode())
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<DisplayEntity>>() {
                    @Override
                    public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), DisplayEntity[].class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DisplayEntity>>() {
                    @Override
                    public void accept(List<DisplayEntity> displayEntities) throws Exception {
                        // Clearing first means each reply replaces the second panel, so when two
                        // first-level taps are in flight, the reply that arrives last is the one
                        // shown.
                        display2.removeAllViews();
                        for (final DisplayEntity display : displayEntities) {
                            final DisplayPick2View view = new DisplayPick2View(getContext(), null);
                            view.setEntity(display);
                            // updateUI is called once for each displayList entry with the same
                            // category code, so a row picked earlier starts in the state that call
                            // leaves it in; a code listed twice gets two calls.
                            for (DisplayEntity item : displayList) {
                                // Each second-level entry must have a non-null category code,
                                // because equals is called on it.
                                if (display.getCategoryCode().equals(item.getCategoryCode()))
                                    view.updateUI();
                            }
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Mode 2 appends the second-level entry after the first-level
                                    // one and returns both; without mode 2 or a listener, the tap
                                    // toggles the row instead.
                                    if (isModePick2 && listener != null) {
                                        displayList.add(display);
                                        listener.getResult(displayList);
                                        dismiss();
                                    } else {
                                        // The value updateUI returns decides whether the row's
                                        // entity is added to or removed from displayList.
                                        boolean checked = view.updateUI();
                                        updateList(checked, view.getEntity());
                                    }
                                }
                            });
                            display2.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                }));
    }

    /**
     * Removal goes through DisplayEntity.equals, so a second tap on the same row takes out the
     * entity its first tap added.
     */
    private void updateList(boolean checked, DisplayEntity entity) {
        if (checked)
            displayList.add(entity);
        else
            displayList.remove(entity);
    }

    @OnClick({R.id.app_back, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                // Back reports a new empty list rather than displayList, so any picks are dropped.
                if (listener != null)
                    listener.getResult(new ArrayList<DisplayEntity>());
                dismiss();
                break;
            case R.id.app_next:
                if (listener != null)
                    listener.getResult(displayList);
                dismiss();
                break;
        }
    }

    public void setListener(PickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next first-level tap; nothing turns it off again.
     */
    public void switchDisplay1Mode() {
        this.isModePick1 = true;
    }

    /**
     * Takes effect on the next tap; nothing turns it off again.
     */
    public void switchDisplay2Mode() {
        this.isModePick2 = true;
    }

    public interface PickListener {
        void getResult(List<DisplayEntity> list);
    }

    /**
     * Must be called before the view is created, because onViewCreated reads the flag only once.
     */
    public void noNextView() {
        hasNextView = false;
    }

    public void setTitle(String s) {
        this.tabString = s;
    }
}
