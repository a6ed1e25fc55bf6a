/*
 * Implements a search bar for a merchant list: a keyword field, two category pickers, a location
 * picker and a "more" panel with two rows of filter chips. Each user action updates private filter
 * fields (merchantType, orderby, searchKey, locationCode, display1, display2) and then calls the
 * host's BookSearchListener.updateUI, which can rebuild its query from getParams(). Category lists
 * are fetched over the network into a three-column grid whose adapter reports the pick back
 * through displayUpdate. currentMode records which dropdown is open, so displayUpdate knows which
 * selection to apply. setListener must be called before the user picks a category or a location,
 * because those paths call listener.updateUI directly, unlike doSearch.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.LocationEntity;
import com.garratro.sale.ui.activity.BaseActivity;
import com.garratro.sale.ui.adapter.SearchDisplayAdapter;
import com.garratro.sale.ui.dialog.LocationPickDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements SearchDisplayAdapter.ChoiceDisplay so the grid adapter built in onViewClicked can
 * hand the chosen entry back to this view.
 */
public class BookTopSearchView extends FrameLayout implements SearchDisplayAdapter.ChoiceDisplay {
    /**
     * display1 is the chosen top-level category and display2 the chosen second-level one; a
     * freshly constructed DisplayEntity stands for "nothing chosen" at that level.
     */
    private DisplayEntity display1 = new DisplayEntity();
    private DisplayEntity display2 = new DisplayEntity();
    /**
     * View id of the open dropdown (search_display1, search_display2 or search_more), or 0 when
     * none is open; tapping the same header again sets it back to 0.
     */
    private int currentMode;
    /**
     * Empty for the default order chosen by item4; item5 to item7 set "1", "2" and "3", and the
     * more panel can set it through displayUpdate.
     */
    private String orderby = "";
    private int currentOrder;        // 记录当前状态是否点中(第二排)
    private int currentType = R.id.item4;      // 记录当前状态是否点中(第一排)
    /**
     * Set to "20", "40" or "30" by item1 to item3, or by setStart or displayUpdate; empty means no
     * merchant filter is sent.
     */
    private String merchantType = "";
    /**
     * Filled only when the search or enter key is pressed in searchText, and trimmed, so spaces
     * typed around the keyword are never sent.
     */
    private String searchKey = "";
    /**
     * Code of the last entity the location dialog returned; empty means no city filter.
     */
    private String locationCode = "";
    @BindView(R.id.search_display1)
    TextView searchDisplay1;
    @BindView(R.id.search_display2)
    TextView searchDisplay2;
    @BindView(R.id.search_more)
    TextView searchChoice;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item2)
    TextView item2;
    @BindView(R.id.item3)
    TextView item3;
    @BindView(R.id.item4)
    TextView item4;
    @BindView(R.id.item5)
    TextView item5;
    @BindView(R.id.item6)
    TextView item6;
    @BindView(R.id.item7)
    TextView item7;
    @BindView(R.id.item8)
    TextView item8;
    @BindView(R.id.item9)
    ImageView item9;
    @BindView(R.id.book_display_more)
    ViewGroup moreView;
    @BindView(R.id.book_display_recycler)
    RecyclerView bookDisplayRecycler;
    @BindView(R.id.search_layout)
    ViewGroup searchLayout;
    @BindView(R.id.search_location)
    TextView searchLocation;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.search_back)
    ImageView searchBack;

    private BookSearchListener listener;

    /**
     * Only calls super, so a view created this way from code has no inflated layout and none of
     * the bound fields set; the layout-inflation constructor below is the one that builds the
     * content.
     */
    public BookTopSearchView(@NonNull Context context) {
        super(context);
    }

    public BookTopSearchView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflating with a null parent drops the layout_ attributes of the layout's root; addView
        // then gives the root FrameLayout's default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_book_top_search, null);
        // Binds the @BindView fields and the @OnClick handler from the inflated tree; this must
        // run before searchText or message is used below.
        ButterKnife.bind(this, view);
        addView(view);
        // Keys other than search and enter return false and are left to the EditText. Those two
        // copy the trimmed text into searchKey and notify the listener, and returning true
        // consumes the key so the EditText does not handle it as well.
        searchText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
                    return false;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchKey = searchText.getText().toString().trim();
                    doSearch();
                    flag = true;
                }
                return flag;
            }
        });

        // Runs once at construction, so the badge reflects Api.UID as it was when the view was
        // built.
        setIcon();
    }

    /**
     * The first two statements set a default badge and tap action. These stay in place when there
     * is no UID, when the request fails, or when the response lacks "data".
     */
    private void setIcon() {
        message.setImageResource(R.drawable.free_in);
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startApplyIn(getContext());
            }
        });
        // With an empty Api.UID no request is made and a tap goes to APPUtil.noUIDStartLogin
        // instead of the apply screen.
        if (TextUtils.isEmpty(Api.UID)) {
            message.setImageResource(R.drawable.free_in);
            message.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.noUIDStartLogin(getContext());
                }
            });
        } else {
            // Sends version, token, the "yellow_isenter" action name and the uid; subscribeOn
            // moves the call to the io scheduler and observeOn brings results back to the main
            // thread.
            Rx2AndroidNetworking.post("https://api.bestsale-service.example/bestsale/only.html")
                    .addBodyParameter("version", "1.0.0.0")
                    .addBodyParameter("token", Api.Token)
                    .addBodyParameter("t", "yellow_isenter")
                    .addBodyParameter("uid", Api.UID)
                    .build()
                    .getJSONObjectObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<JSONObject, String>() {
                        @Override
                        public String apply(JSONObject jsonObject) throws Exception {
                            // Runs on the main thread because it follows observeOn; getString
                            // throws if "data" is absent, which routes to the empty error consumer
                            // and keeps the default badge.
                            return jsonObject.getString("data");
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String code) throws Exception {
                            // For "10" and "20" the badge changes to wait_in or check_in and taps
                            // do nothing; any other value restores free_in with the apply-in
                            // action.
                            if (code.equals("10")) {
                                message.setImageResource(R.drawable.wait_in);
                                message.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else if (code.equals("20")) {
                                message.setImageResource(R.drawable.check_in);
                                message.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else {
                                message.setImageResource(R.drawable.free_in);
                                message.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        APPUtil.startApplyIn(getContext());
                                    }
                                });
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });

        }


    }


    /**
     * Builds a new map on each call with five keys, empty strings standing for "no filter". The
     * category falls back from display2 to display1, but an empty display1 forces it to "". For
     * example, display1 "12" with an empty display2 sends "12"; display1 "12" with display2 "1203"
     * sends "1203"; display1 empty sends "" even if display2 holds a code.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        String catecode = display2.getCategoryCode();
        if (TextUtils.isEmpty(display2.getCategoryCode())) {
            catecode = display1.getCategoryCode();

        }
        if (TextUtils.isEmpty(display1.getCategoryCode())) {
            catecode = "";
        }
        map.put("catecode", catecode);      // 大小分类
        map.put("orderby", orderby);        // 排序
        map.put("MerchantType", merchantType);      // 商家等级
        map.put("keyword", searchKey);     // 搜索关键词
        map.put("CityCode", locationCode);     // 城市标识

        return map;
    }


    /**
     * Single ButterKnife handler for every clickable control, dispatched on the view id.
     */
    @OnClick({
            R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
            R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.icon_search,
            R.id.search_display1, R.id.search_display2, R.id.search_more,
            R.id.search_location, R.id.search_back
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item1: {
                // The value is assigned before updateTypeRow because that method clears
                // merchantType back to "" when the tapped chip was already selected, making a
                // second tap a deselect.
                merchantType = "20";
                updateTypeRow(view);
                doSearch();
            }
            break;
            case R.id.item2: {
                merchantType = "40";
                updateTypeRow(view);
                doSearch();
            }
            break;
            case R.id.item3: {
                merchantType = "30";
                updateTypeRow(view);
                doSearch();
            }
            break;
            case R.id.item4: {
                // The order row works like the type row: assign first, then updateOrderRow may
                // clear orderby when the chip was already selected.
                orderby = "";
                updateOrderRow(view);
                doSearch();
            }
            break;
            case R.id.item5: {
                orderby = "1";
                updateOrderRow(view);
                doSearch();
            }
            break;
            case R.id.item6: {
                orderby = "2";
                updateOrderRow(view);
                doSearch();
            }
            break;
            case R.id.item7: {
                orderby = "3";
                updateOrderRow(view);
                doSearch();
            }
            break;
            case R.id.item8: {
                // Resets the chips of both rows and their filter values; category, keyword and
                // location are kept.
                clearALL();
                doSearch();
            }
            break;
            case R.id.item9: {
                // Closes the open panel and searches with the chip state as it stands.
                closeView();
                doSearch();
            }
            break;
            case R.id.icon_search: {
                doSearch();
            }
            break;

            case R.id.search_location: {
                // The dialog reports a list; only its last entry is used, for both the code and
                // the label. An empty list resets to no city and the search1 label. getContext()
                // is cast to BaseActivity, so this view must sit in a BaseActivity to show the
                // dialog.
                LocationPickDialog dialog = new LocationPickDialog();
                dialog.setListener(new LocationPickDialog.locationCheck() {
                    @Override
                    public void locationOK(List<LocationEntity> entities) {
                        if (entities.size() > 0) {
                            locationCode = entities.get(entities.size() - 1).getCode();
                            searchLocation.setText(entities.get(entities.size() - 1).getName());

                        } else {
                            locationCode = "";
                            searchLocation.setText(R.string.search1);
                        }

                        listener.updateUI();
                    }
                });
                dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), "");
            }
            break;
            case R.id.search_display1: {
                // Hides the keyboard and any open panel first, so only one dropdown shows at a
                // time.
                APPUtil.closeKeyBoard(getContext());
                closeView();
                // A second tap on the same header only closes it; otherwise the list is fetched
                // again on every open and replaces the adapter.
                if (currentMode == R.id.search_display1) {
                    currentMode = 0;
                } else {
                    bookDisplayRecycler.setVisibility(VISIBLE);
                    currentMode = R.id.search_display1;
                    Rx2AndroidNetworking.post("https://api.bestsale-service.example/bestsale/only.html")
                            .addBodyParameter("version", "1.0.0.0")
                            .addBodyParameter("token", Api.Token)
                            .addBodyParameter("t", "yellow_one_class")
                            .build()
                            .getJSONObjectObservable()
                            .map(new Function<JSONObject, List<DisplayEntity>>() {
                                @Override
                                public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
                                    return JsonUtil.getObjects(jsonObject.getString("data"), DisplayEntity[].class);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<DisplayEntity>>() {
                                @Override
                                public void accept(List<DisplayEntity> displayEntities) throws Exception {
                                    bookDisplayRecycler.setVisibility(VISIBLE);
                                    bookDisplayRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                    bookDisplayRecycler.setAdapter(new SearchDisplayAdapter(getContext(), displayEntities, BookTopSearchView.this));
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });

                }

            }
            break;
            case R.id.search_display2: {
                APPUtil.closeKeyBoard(getContext());
                closeView();
                if (currentMode == R.id.search_display2) {
                    currentMode = 0;
                } else {
                    bookDisplayRecycler.setVisibility(VISIBLE);
                    // The second-level request sends display1's code as cid, so a top-level
                    // category must be chosen first. Without one a toast is shown, no request is
                    // made and currentMode keeps its previous value.
                    if (TextUtils.isEmpty(display1.getCategoryCode())) {
                        Toast.makeText(getContext(), R.string.search5, Toast.LENGTH_SHORT).show();

                    } else {
                        currentMode = R.id.search_display2;
                        Rx2AndroidNetworking.post("https://api.bestsale-service.example/bestsale/only.html")
                                .addBodyParameter("version", "1.0.0.0")
                                .addBodyParameter("token", Api.Token)
                                .addBodyParameter("t", "yellow_two_class")
                                .addBodyParameter("cid", display1.getCategoryCode())
                                .build()
                                .getJSONObjectObservable()
                                .map(new Function<JSONObject, List<DisplayEntity>>() {
                                    @Override
                                    public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
                                        return JsonUtil.getObjects(jsonObject.getString("data"), DisplayEntity[].class);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<DisplayEntity>>() {
                                    @Override
                                    public void accept(List<DisplayEntity> displayEntities) throws Exception {
                                        bookDisplayRecycler.setVisibility(VISIBLE);
                                        bookDisplayRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                        bookDisplayRecycler.setAdapter(new SearchDisplayAdapter(getContext(), displayEntities, BookTopSearchView.this));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });

                    }
                }
            }
            break;
            case R.id.search_more: {
                APPUtil.closeKeyBoard(getContext());
                closeView();
                // The more panel is static layout, so toggling it needs no fetch; its choices
                // arrive through displayUpdate in the search_more branch.
                if (currentMode == R.id.search_more) {
                    currentMode = 0;
                } else {
                    moreView.setVisibility(VISIBLE);
                    currentMode = R.id.search_more;
                }
            }
            break;
            case R.id.search_back: {
                // Hides the panels without notifying the listener and without resetting
                // currentMode.
                closeView();
            }
            break;

        }
    }

    /**
     * Null-checked, so chip and keyword actions work before setListener is called.
     */
    private void doSearch() {
        if (listener != null) {
            listener.updateUI();
        }
    }

    /**
     * Restores the plain background on item1 to item7 and zeroes both row selections, so the next
     * tap on any chip counts as a fresh select.
     */
    private void clearALL() {

        item1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item5.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item7.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        currentType = 0;
        orderby = "";
        currentOrder = 0;
        merchantType = "";
    }

    /**
     * Clears the three type chips, then toggles. For example, tapping item2 twice: the first tap
     * stores item2 in currentType and highlights it with merchantType "40"; the second finds the
     * same id, resets currentType to 0 and merchantType to "", and leaves every chip plain. The
     * instanceof check only guards the highlight step.
     */
    private void updateTypeRow(View view) {
        item1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        if (view.getId() == currentType) {
            currentType = 0;
            merchantType = "";
        } else {
            currentType = view.getId();
            if (view instanceof TextView) {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ok1));
            }
        }
    }

    /**
     * Same toggle as updateTypeRow for the four order chips item4 to item7, tracked in
     * currentOrder and orderby.
     */
    private void updateOrderRow(View view) {
        item4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item5.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item6.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        item7.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_f5));
        if (view.getId() == currentOrder) {
            currentOrder = 0;
            orderby = "";
        } else {
            currentOrder = view.getId();
            if (view instanceof TextView) {
                view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ok1));
            }
        }
    }


    /**
     * Called by the grid adapter with the chosen entry; which field it updates depends on
     * currentMode. Choosing a new top-level category resets display2, because the second-level
     * list is fetched for a specific parent. An empty entity clears that level, and also the
     * second level when it is the top one. In search_more mode the order and type values replace
     * orderby and merchantType directly, without changing chip highlights or currentType.
     */
    @Override
    public void displayUpdate(DisplayEntity entity, String orderValue, String typeValue) {
        if (currentMode == R.id.search_display1) {
            if (entity.isEmpty()) {
                searchDisplay1.setText(R.string.search2);
                searchDisplay2.setText(R.string.search3);
                display1 = new DisplayEntity();
                display2 = new DisplayEntity();
                currentMode = 0;
                closeView();
                listener.updateUI();
                return;
            }
            display1 = entity;
            searchDisplay1.setText(entity.getCategoryName());
            display2 = new DisplayEntity();
            searchDisplay2.setText(R.string.search3);
            currentMode = 0;
        } else if (currentMode == R.id.search_display2) {
            if (entity.isEmpty()) {
                searchDisplay2.setText(R.string.search3);
                display2 = new DisplayEntity();
                currentMode = 0;
                closeView();
                listener.updateUI();
                return;
            }
            display2 = entity;
            searchDisplay2.setText(entity.getCategoryName());
            currentMode = 0;
        } else if (currentMode == R.id.search_more) {
            orderby = orderValue;
            merchantType = typeValue;
        }
        closeView();
        listener.updateUI();
    }

    /**
     * Hides both panels but leaves currentMode alone, so callers reset it themselves when a panel
     * is meant to count as closed.
     */
    private void closeView() {
        bookDisplayRecycler.setVisibility(GONE);
        moreView.setVisibility(GONE);
    }

    /**
     * The merchant type and category the screen was opened with; they hold until another is picked.
     */
    public void setStart(String type, String cateCode) {
        // Writes the code straight into display1, so getParams sends it as catecode; the header
        // texts and chip highlights are not changed.
        merchantType = type;
        display1.setCategoryCode(cateCode);
    }

    /**
     * Required before displayUpdate or the location dialog run, since those call the listener
     * without checking it.
     */
    public void setListener(BookSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to rerun its query; the host can read getParams() inside updateUI to
     * get the current filters.
     */
    public interface BookSearchListener {
        void updateUI();
    }

}
