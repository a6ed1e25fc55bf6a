/*
 * Builds the demand page: a search bar, a list of demands whose header holds category buttons,
 * urgent demands, a rotating ad banner and up to two fixed ad images, plus a floating menu button.
 * Once the view exists, onViewCreated sets up the list and its header, then fires four independent
 * POST requests to one endpoint. Each request picks its action with the "t" parameter and updates
 * its own part of the header or the list on the main thread. The fields list, key and currentPage
 * are shared by the first-page, search and load-more requests, and a global event bus delivers
 * scroll-to-top requests.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADEntity;
import com.garratro.sale.entity.BookButton;
import com.garratro.sale.entity.Demand;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.garratro.sale.ui.adapter.DemandAdapter;
import com.garratro.sale.ui.dialog.InputSearchDialog;
import com.garratro.sale.ui.view.BookButtonsView;
import com.garratro.sale.ui.view.DemandEmergencyView;
import com.garratro.sale.ui.view.MenuView;
import com.garratro.sale.ui.view.TopSearchView;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener for the recycler and as the click listener for the top search
 * view, so onLoadMore and onClick are the entry points for paging and search.
 */
public class DemandFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {

    private static final int BANNER_TIME = 3500;  // 自动滚动时间 ms
    private static final int HEAD = R.layout.fragment_demand_head;

    /**
     * Bound from the header layout, not the fragment layout: ButterKnife.bind runs on the inflated
     * header in initRecycler, so these fields stay null until then.
     */
    @BindView(R.id.demand_em)DemandEmergencyView emergencyView;
    /**
     * Indices 0 and 1 follow the order de_ad0, de_ad1, and updateADList fills them by position, so
     * it relies on getting at most two item ads.
     */
    @BindViews({R.id.de_ad0, R.id.de_ad1})List<SimpleDraweeView> adViewList;  // 可能有一个或两个滚动广告
    /**
     * Looked up by hand from the header in initRecycler; updateBanner1 needs it to be non-null.
     */
    ConvenientBanner banner1;
    @BindView(R.id.demand_buttons) BookButtonsView buttonsView;
    /**
     * Wraps list directly, so the visible rows change by adding to or clearing list and then
     * calling a notify method.
     */
    private DemandAdapter adapter;

    private TopSearchView searchView;  // 顶部搜索框
    private SwipeMenuRecyclerView recyclerView;  // 普通列表
    private MenuView menuView;  // 弹出的悬浮按钮

    /**
     * Sent as the keyword parameter on every page request, so after a search, load-more keeps
     * paging the filtered results. It starts empty.
     */
    private String key = "";  // 搜索关键字
    /**
     * Page number of the last page requested. The first load sends no p parameter, and onLoadMore
     * increments before sending, so the first load-more asks for p=2, then 3, and so on.
     * searchDemandNew resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Backing list shared by the adapter and all three list requests; it is changed only in their
     * main-thread consumers.
     */
    private List<Demand> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and wires the search bar, list and menu; everything that
        // depends on the list header waits for onViewCreated.
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        searchView = view.findViewById(R.id.top_search_view);
        // Passing this registers the fragment as the click listener, so taps arrive in onClick
        // below.
        searchView.updateUIAndSetListener("DefaultSearch", this);
        searchView.setText("搜一搜您想要的");

        recyclerView = view.findViewById(R.id.recycler_main);
        menuView = view.findViewById(R.id.menu_view);
        // The drawable id passed here also identifies this page in EventToTop events; onEvent
        // compares against the same id.
        menuView.initView(R.drawable.float_demand);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Feeds every vertical scroll delta, positive when scrolling toward the end, to
                // the floating menu to reposition it.
                menuView.updatePosition(dy);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecycler must run first because it binds the header views and creates the adapter
        // that the request callbacks below use. The requests run in parallel and may finish in any
        // order.
        initRecycler();
        initHeadButton();
        initDemandEm();
        initDemandNew();
        initAD();
    }

    private void initHeadButton() {
        // Fetches the category buttons with t=need_class and parses the data string into
        // BookButton objects; a missing data key makes getString throw, which sends the request to
        // the error consumer.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_class")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<BookButton>>() {
                    @Override
                    public List<BookButton> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookButton[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookButton>>() {
                    @Override
                    public void accept(List<BookButton> bookButtons) throws Exception {
                        buttonsView.setParent("DEMAND");
                        buttonsView.updateUI(bookButtons);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    // 初始化广告数据
    private void initAD() {
        // One t=need_ads response serves both ad areas: ADEntity splits it into banner pages and
        // fixed item ads.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_ads")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<ADEntity>>() {
                    @Override
                    public List<ADEntity> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), ADEntity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ADEntity>>() {
                    @Override
                    public void accept(List<ADEntity> adEntities) throws Exception {
                        updateBanner1(ADEntity.getBannerAD(adEntities));
                        updateADList(ADEntity.getItemAD(adEntities));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Binds each item ad to the image slot of the same index, loading its first image and passing
     * its link URL to APPUtil.startWebActivity when tapped. An empty list leaves both slots
     * untouched.
     */
    private void updateADList(List<ADEntity> listAD) {
        for (int i=0; i<listAD.size(); i++) {
            // Captured in a final local so each click listener keeps its own entity instead of
            // reading the loop index later.
            final ADEntity entity = listAD.get(i);
            adViewList.get(i).setImageURI(Api.getFirstImage(listAD.get(i).getAdImg()));
            adViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startWebActivity(getContext(), entity.getLinkUrl());
                }
            });
        }
    }

    // scroll ad
    private void updateBanner1(List<ADEntity> adList) {
        // Starts auto-paging every BANNER_TIME milliseconds, which is 3.5 seconds.
        banner1.startTurning(BANNER_TIME);
        banner1.setPages(
                new CBViewHolderCreator<IndexBannerHolderT>() {
                    @Override
                    public IndexBannerHolderT createHolder() {
                        return new IndexBannerHolderT();
                    }
                }, adList)
                .setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    // 初始化紧急需求
    private void initDemandEm() {
        // Loads the urgent demands with t=need_urgent into the header view in one batch, with no
        // paging.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_urgent")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Demand>>() {
                    @Override
                    public List<Demand> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand>>() {
                    @Override
                    public void accept(List<Demand> demands) throws Exception {
                        emergencyView.updateUI(demands);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    // 初始化动态需求
    private void initDemandNew() {
        // Loads the first page with the current keyword and no p parameter. Results are appended
        // rather than replacing list, and an empty reply changes nothing.
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_page")
                .addBodyParameter("keyword", key)
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Demand>>() {
                    @Override
                    public List<Demand> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand>>() {
                    @Override
                    public void accept(List<Demand> demands) throws Exception {
                        if (demands.size()>0) {
                            list.addAll(demands);
                            adapter.notifyDataSetChanged();
                            // Reports that data is present and more is to come, which keeps
                            // load-more active for the next scroll to the end.
                            recyclerView.loadMoreFinish(false, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    // 按关键字搜索需求
    private void searchDemandNew() {
        // Reset before the request so that the next onLoadMore asks for page 2 of the new keyword;
        // for example, searching and then scrolling to the end sends p=2.
        currentPage = 1;
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_page")
                .addBodyParameter("keyword", key)
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Demand>>() {
                    @Override
                    public List<Demand> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand>>() {
                    @Override
                    public void accept(List<Demand> demands) throws Exception {
                        if (demands.size() > 0) {
                            // The list is cleared only once the reply arrives, so the old rows
                            // stay visible while the search is in flight.
                            list.clear();
                            list.addAll(demands);
                            adapter.notifyDataSetChanged();
                            recyclerView.loadMoreFinish(false, true);
                        } else {
                            // With no match the list is still emptied, so results for a previous
                            // keyword do not stay on screen under the new one.
                            APPUtil.showToast("暂无数据");
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list keeps its previous rows, while key already holds the
                        // new text, so later load-more requests use the new keyword.
                        APPUtil.showErrToast();
                    }
                });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Enables the library's default load-more footer; setLoadMoreListener then routes its
        // trigger to onLoadMore.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(this);

        // 加入Header布局(头布局)
        View headView = getActivity().getLayoutInflater().inflate(HEAD, recyclerView, false);
        recyclerView.addHeaderView(headView);
        // Binds the @BindView fields from the header, which holds demand_em, demand_buttons and
        // the two ad views.
        ButterKnife.bind(this, headView);
        banner1 = headView.findViewById(R.id.demand_banner);
        adapter = new DemandAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // Initial state before any data: not empty and more available, so the first scroll to the
        // end can request page 2.
        recyclerView.loadMoreFinish(false, true);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; for example, after the first load currentPage is 1, so this
        // request asks for p=2.
        currentPage++;

        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "need_page")
                .addBodyParameter("p", String.valueOf(currentPage))
                .addBodyParameter("keyword", key)
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<Demand>>() {
                    @Override
                    public List<Demand> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), Demand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Demand>>() {
                    @Override
                    public void accept(List<Demand> demand) throws Exception {
                        if (demand.size() > 0) {
                            list.addAll(demand);
                            // Notifies only the appended range: with 10 rows and 5 new ones, list
                            // grows to 15 and rows 10 to 14 are reported as inserted.
                            adapter.notifyItemRangeInserted(list.size()-demand.size(), demand.size());
                            recyclerView.loadMoreFinish(false, true);
                        } else {
                            // An empty page ends paging, because hasMore false stops further
                            // onLoadMore calls until a later load reports more again.
                            recyclerView.loadMoreFinish(false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page is treated like the last one, so paging stops.
                        recyclerView.loadMoreFinish(false, false);
                    }
                });

    }

    // 获取加载数据
    protected List<String> getItemList(int start) {
        List<String> listData = new ArrayList<>();
        for (int i = start; i < start + 20; i++) {
            listData.add("第" + i + "个Item");
        }
        return listData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without this registration, onEvent below never
        // receives EventToTop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventToTop event) {
        // Events carry the drawable of the menu that was tapped; only the one given to menuView in
        // initView scrolls this list, and any other target is ignored.
        if (event.getTarget() == R.drawable.float_demand) {
            // 回到Top
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles ids from the views that use this fragment as their click listener.
        if (v.getId() == R.id.search_layout) {
            InputSearchDialog dialog = new InputSearchDialog();
            // The dialog opens pre-filled with the current keyword.
            dialog.setText(key);
            dialog.setListener(new InputSearchDialog.SearchListener() {
                @Override
                public void doSearch(String content) {
                    // search
                    key = content;
                    // searchDemandNew reads key when it builds its request, so the assignment
                    // above must come first. The search bar text is updated right away, before the
                    // reply arrives.
                    searchDemandNew();
                    searchView.setText(key);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), InputSearchDialog.class.getSimpleName());
        } else if (v.getId() == R.id.message) {
            // Hands navigation to subscribers of EventToMainPage, passing 4.
            EventBus.getDefault().post(new EventToMainPage(4));
        }
    }
}
