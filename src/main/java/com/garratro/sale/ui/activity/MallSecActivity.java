/*
 * Shows the limited-time flash-sale list, built on the same ac_mall layout and flow as the hot
 * list. onCreate sets the tab title, fires the first query, then wires up the search box and the
 * "seckill_ads" banner. Sort buttons, the keyword box, the category dialog and reset each update
 * sortType, keyWord or cateCode and call doSearch. doSearch posts these with the "seckill_list"
 * type and, back on the main thread, swaps in the new list and rebuilds the adapter in the mode
 * that isLine records.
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

public class MallSecActivity extends BaseActivity implements DisPlayPickDialog.PickListener {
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
     * False at start, so results first appear in the two-column grid; switchMode is the only place
     * that changes it.
     */
    private boolean isLine;// 是否是列表模式
    /**
     * Each query result replaces this reference, and the adapters built by setLine and setGrid are
     * handed whatever it holds at that moment.
     */
    private List<Commodity> list = new ArrayList<>();// 数据列表
    /**
     * Sent as the "page" parameter, so every query asks for page 1.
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
        tab.setText("限时秒杀");
        // The response is delivered on the main thread, so it cannot be handled before onCreate
        // finishes binding the listener and banner below.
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
        // the flash-sale rows' countdowns stop with the screen
        if (recyclerView.getAdapter() instanceof CommodityAdapter) {
            ((CommodityAdapter) recyclerView.getAdapter()).clearDispose();
        }
    }

    private void initBanner() {
        ViewUtil.initBanner(banner, "seckill_ads");
    }

    private void initSearch() {
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Key code 0 falls through unconsumed, as does any key other than Search or Enter.
                if (event.getKeyCode() != 0) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // The keyword is read and trimmed only when Search or Enter arrives, not
                        // while typing; a blank box clears the keyword filter.
                        keyWord = search.getText().toString().trim();
                        doSearch();
                        consumed = true;
                    } // end if
                } // end if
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
        // clearDispose runs on the adapter being dropped; on the first call no adapter is set, so
        // the type check skips it.
        if (recyclerView.getAdapter() instanceof CommodityAdapter) {
            ((CommodityAdapter) recyclerView.getAdapter()).clearDispose();
        }
        // The LINE_SEC tag is passed to CommodityAdapter; the adapter is rebuilt
        // even if the mode is unchanged.
        recyclerView.setAdapter(new CommodityAdapter(this, list, CommodityAdapter.LINE_SEC));
    }

    /**
     * 设定网格模式
     */
    private void setGrid() {
        div4.setImageResource(R.drawable.icon_grid);
        // Two columns per row; apart from the icon and the GRID_SEC tag, this matches setLine.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        if (recyclerView.getAdapter() instanceof CommodityAdapter) {
            ((CommodityAdapter) recyclerView.getAdapter()).clearDispose();
        }
        recyclerView.setAdapter(new CommodityAdapter(this, list, CommodityAdapter.GRID_SEC));
    }

    @OnClick({R.id.app_back, R.id.reset, R.id.div1, R.id.div2, R.id.div3, R.id.div4, R.id.div5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.reset:
                // Reset greys the four filter labels, clears the keyword and category, empties the
                // text box so it agrees with keyWord, and queries again.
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
                // The three sort buttons store sortType "0", "10" or "20" in turn and make their
                // own label red_12. For example, tapping div3 sets sortType to "20", greys div1
                // and div2, and re-queries with the current keyword and category.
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
                // Only rebuilds the view in the other mode; no request is made.
                switchMode();
                break;
            case R.id.div5:
                DisPlayPickDialog dialog = new DisPlayPickDialog();
                // Set up before show; this activity is registered as listener so picks return
                // through getResult.
                dialog.switchDisplay1Mode();
                dialog.noNextView();
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    /**
     * 实现分类选择的回调
     *
     * @param list 返回的分类们
     */
    @Override
    public void getResult(List<DisplayEntity> list) {
        if (!list.isEmpty()) {
            // Only the first entry counts: its code filters the next query and its name becomes
            // the div5 label in red_12.
            cateCode = list.get(0).getCategoryCode();
            doSearch();
            div5.setTextColor(ContextCompat.getColor(this, R.color.red_12));
            div5.setText(list.get(0).getCategoryName());
        } else {
            // With no pick, the label and colour are restored, cateCode is cleared and the list
            // queried again.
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
        // Reads sortType, keyWord, cateCode and page at call time, so callers update them before
        // calling.
        disposable = Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "seckill_list")
                .addBodyParameter("sortType", sortType)
                .addBodyParameter("keyWord", keyWord)
                .addBodyParameter("cateCode", cateCode)
                .addBodyParameter("page", String.valueOf(page))
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Commodity>>() {
                    @Override
                    public List<Commodity> apply(JSONObject response) throws Exception {
                        // Turns the "data" field into Commodity objects; a missing field makes
                        // getString throw, which leads to the error consumer.
                        return JsonUtil.getObjects(response.getString("data"), Commodity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Commodity>>() {
                    @Override
                    public void accept(List<Commodity> commodities) throws Exception {
                        list = commodities;
                        // When nothing matches, no_data is shown and the list hidden; the old
                        // adapter stays attached but unseen.
                        if (list.isEmpty()) {
                            noData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // For a non-empty result, the list is made visible and the adapter
                            // rebuilt in the current mode around the new data.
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
                        // On error the adapter is rebuilt around an empty list, clearing the rows;
                        // the visibility of no_data and the list is not touched.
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
        // Rebuilds in the opposite mode, then flips isLine so later results keep that mode.
        if (isLine) {
            setGrid();
        } else {
            setLine();
        }
        isLine = !isLine;
    }
}
