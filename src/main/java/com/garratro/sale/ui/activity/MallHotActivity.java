/*
 * Shows the hot-product list. onCreate binds the ac_mall layout, starts the first query, then
 * wires up the search box and banner. Each filter change (keyword, sort button, category pick,
 * reset) writes one of the shared fields sortType, keyWord or cateCode and calls doSearch.
 * doSearch posts those fields with the "hotpro_list" type and, on the main thread, replaces list
 * and rebuilds the RecyclerView adapter. isLine decides whether setLine or setGrid does that
 * rebuild, and switchMode flips it between queries.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garratro.sale.R;
import com.garratro.sale.entity.Commodity;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.ui.adapter.CommodityAdapter;
import com.garratro.sale.ui.dialog.DisPlayPickDialog;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.ViewUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallHotActivity extends BaseActivity implements DisPlayPickDialog.PickListener {
    @BindView(R.id.div1)
    TextView div1;
    @BindView(R.id.div2)
    TextView div2;
    @BindView(R.id.div3)
    TextView div3;
    @BindView(R.id.div4)
    ImageView div4;
    @BindView(R.id.div5)
    TextView div5;
    @BindView(R.id.content)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.tab)
    TextView tab;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.banner)
    ConvenientBanner banner;

    /**
     * Starts false, so the first result is shown through setGrid as a two-column grid until div4
     * is tapped.
     */
    private boolean isLine;// 是否是列表模式
    /**
     * Each query result replaces this list rather than adding to it, and every new adapter is
     * built around whatever list holds at that moment.
     */
    private List<Commodity> list = new ArrayList<>();// 数据列表
    /**
     * Sent as the "page" body parameter, so every query asks for page 1.
     */
    private int page = 1;// 加载的页数
    private String sortType = "0";// 排序类型
    private String keyWord = "";// 关键字搜索
    private String cateCode = "";// 类别编码搜索
    private Disposable disposable;// 进行中的查询

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall);
        ButterKnife.bind(this);
        tab.setText("热门商品");
        // The query runs asynchronously and its result is delivered to the main thread, so it can
        // only arrive after onCreate returns and the search listener and banner below are set up.
        doSearch();
        initSearch();
        initBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void initBanner() {
        // Loads the banner through ViewUtil under the "hotpro_ads" key.
        ViewUtil.initBanner(banner, "hotpro_ads");
    }

    private void initSearch() {
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Events with key code 0 are ignored and left unconsumed.
                if (event.getKeyCode() != 0) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // The trimmed text becomes the keyword, so input that is only spaces is
                        // sent as an empty keyword and the other filters alone decide the result.
                        keyWord = search.getText().toString().trim();
                        doSearch();
                        consumed = true;
                    } // end if
                } // end if
                // Returning true only for Search or Enter lets all other keys reach the EditText
                // for normal typing.
                return (consumed);
            }
        });
    }

    /**
     * 设定列表模式
     */
    private void setLine() {
        div4.setImageResource(R.drawable.icon_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The outgoing adapter gets clearDispose before it is replaced; the type check skips this
        // on the first call, when no adapter is set yet.
        if (recyclerView.getAdapter() instanceof CommodityAdapter) {
            ((CommodityAdapter) recyclerView.getAdapter()).clearDispose();
        }
        // The LINE_HOT tag is passed with the current list; a new adapter is built
        // even when only the data changed.
        recyclerView.setAdapter(new CommodityAdapter(this, list, CommodityAdapter.LINE_HOT));
    }

    /**
     * 设定网格模式
     */
    private void setGrid() {
        div4.setImageResource(R.drawable.icon_grid);
        // Uses two columns per row; otherwise this mirrors setLine, with the grid icon and the
        // GRID_HOT tag.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        if (recyclerView.getAdapter() instanceof CommodityAdapter) {
            ((CommodityAdapter) recyclerView.getAdapter()).clearDispose();
        }
        recyclerView.setAdapter(new CommodityAdapter(this, list, CommodityAdapter.GRID_HOT));
    }

    @OnClick({R.id.app_back, R.id.reset, R.id.div1, R.id.div2, R.id.div3, R.id.div4, R.id.div5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.reset:
                // Reset returns every filter to its starting value, greys the sort and category
                // labels and queries again; the text box is emptied as well so it matches keyWord.
                sortType = "0";
                div1.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div2.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div3.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div5.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div5.setText("分类筛选");
                sortType = "0";
                keyWord = "";
                cateCode = "";
                search.setText("");
                doSearch();
                break;
            case R.id.div1:
                // div1, div2 and div3 each set one sortType value ("0", "10", "20"), turn their
                // own label red_12, grey the other two and re-query. For example, tapping div2
                // sends sortType=10 together with the current keyword and category.
                sortType = "0";
                div1.setTextColor(ContextCompat.getColor(this, R.color.red_12));
                div2.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div3.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                doSearch();
                break;
            case R.id.div2:
                sortType = "10";
                div1.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div2.setTextColor(ContextCompat.getColor(this, R.color.red_12));
                div3.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                doSearch();
                break;
            case R.id.div3:
                sortType = "20";
                div1.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div2.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
                div3.setTextColor(ContextCompat.getColor(this, R.color.red_12));
                doSearch();
                break;
            case R.id.div4:
                // Changes only how the list looks; no request is made.
                switchMode();
                break;
            case R.id.div5:
                DisPlayPickDialog dialog = new DisPlayPickDialog();
                // The dialog is configured, then this activity is registered as its listener, so
                // the picked categories come back through getResult.
                dialog.switchDisplay1Mode();
                dialog.noNextView();
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    @Override
    public void getResult(List<DisplayEntity> list) {
        // Only the first picked category is used: its code becomes cateCode, a new query runs, and
        // its name replaces the div5 label.
        if (!list.isEmpty()) {
            cateCode = list.get(0).getCategoryCode();
            doSearch();
            div5.setTextColor(ContextCompat.getColor(this, R.color.red_12));
            div5.setText(list.get(0).getCategoryName());
        } else {
            // An empty pick restores the grey default label, clears cateCode and queries again.
            cateCode = "";
            doSearch();
            div5.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
            div5.setText("分类筛选");
        }
    }

    /**
     * 进行数据查询
     */
    private void doSearch() {
        // Every filter field is read at call time, so callers set them first; version, token, "t"
        // and page are sent alongside them.
        disposable = Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "hotpro_list")
                .addBodyParameter("sortType", sortType)
                .addBodyParameter("keyWord", keyWord)
                .addBodyParameter("cateCode", cateCode)
                .addBodyParameter("page", String.valueOf(page))
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Commodity>>() {
                    @Override
                    public List<Commodity> apply(JSONObject response) throws Exception {
                        // Parses the response's "data" field into Commodity objects; if the field
                        // is missing, getString throws and the error consumer runs instead.
                        return JsonUtil.getObjects(response.getString("data"), Commodity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Commodity>>() {
                    @Override
                    public void accept(List<Commodity> commodities) throws Exception {
                        list = commodities;
                        // An empty result shows no_data and hides the list, leaving the previous
                        // adapter in place.
                        if (list.isEmpty()) {
                            noData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // For a non-empty result, the adapter is rebuilt in the current mode
                            // so it holds the new list.
                            if (isLine) {
                                setLine();
                            } else {
                                setGrid();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list is emptied and the adapter rebuilt, so old rows
                        // disappear; the visibility of no_data and the list is left as it was.
                        list = new ArrayList<>();
                        if (isLine) {
                            setLine();
                        } else {
                            setGrid();
                        }
                    }
                });
    }

    /**
     * 切换显示模式
     */
    private void switchMode() {
        // Shows the other mode first, then flips isLine so later query results keep using the mode
        // now on screen.
        if (isLine) {
            setGrid();
        } else {
            setLine();
        }
        isLine = !isLine;
    }
}
