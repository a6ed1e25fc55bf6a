/*
 * Shows a paged list of listings found by industry, with a header banner of hot companies, all
 * fetched from one POST endpoint that picks its content by the "t" parameter. onCreateView wires
 * the top search view, the menu view and the list, then onViewCreated builds the adapter and binds
 * the header before starting the first list and banner requests. The list loaders share the list
 * field and the currentPage counter: the first load and the search reload reset to page 1 and
 * replace the list, while onLoadMore moves to the next page and appends. type and cateCode only
 * reach the first request if they are set before the view is created.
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
import butterknife.ButterKnife;

import com.garratro.sale.R;
import com.garratro.sale.entity.BookCompany;
import com.garratro.sale.entity.BookSearch;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.ui.adapter.BookSearchAdapter;
import com.garratro.sale.ui.view.BookSearchBannerView;
import com.garratro.sale.ui.view.BookTopSearchView;
import com.garratro.sale.ui.view.MenuView;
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
 * 简介：按行业搜索  列表的 Fragment
 */

public class BookSearchFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener, BookTopSearchView.BookSearchListener {
    /**
     * Both default to empty strings and are read in initView and initData, so setType and
     * setCateCode affect only requests built after they are called.
     */
    private String type = "";
    private String cateCode = "";
    /**
     * Found with findViewById in initView, not bound by ButterKnife.
     */
    SwipeMenuRecyclerView recyclerView;
    /**
     * Bound from the inflated header view in initRecycler, not from the fragment root, so it stays
     * null until initRecycler has run.
     */
    @BindView(R.id.book_search_banner)
    ViewGroup banner;
    private BookSearchAdapter adapter;
    private BookTopSearchView bookTopSearchView;
    /**
     * One-based page index. initData and initSearchData reset it to 1, onLoadMore raises it, and a
     * failed load-more puts it back.
     */
    private int currentPage = 1;
    private static final int HEAD = R.layout.view_book_search_head;
    /**
     * Handed to the adapter in initRecycler. Every response edits this same instance and then
     * notifies the adapter.
     */
    private List<BookSearch> list = new ArrayList<>();
    private MenuView menuView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_recycler, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        bookTopSearchView = view.findViewById(R.id.book_search_view);
        bookTopSearchView.setListener(this);
        // Seeds the search view with the industry values given to the fragment, so its getParams
        // later builds on them.
        bookTopSearchView.setStart(type, cateCode);
        recyclerView = view.findViewById(R.id.recycler_main);
        menuView = view.findViewById(R.id.menu_view);
        // PAGE22 tags this page for the menu view; onEvent compares against the same constant.
        menuView.initView(MenuView.PAGE22);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes each vertical scroll delta to the menu view so it can track the list
                // position.
                menuView.updatePosition(dy);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecycler must come first: the response handlers of initData and initBanner use
        // adapter and banner, which only exist after it runs.
        initRecycler();
        initData();
        initBanner();
    }

    //初始化数据
    private void initData() {
        // Loads page 1 filtered by type and catecode and replaces whatever the list held.
        currentPage = 1;
        Rx2AndroidNetworking
                .post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_page")
                .addBodyParameter("page", String.valueOf(currentPage))
                .addBodyParameter("MerchantType", type)
                .addBodyParameter("catecode", cateCode)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, List<BookSearch>>() {
                    @Override
                    public List<BookSearch> apply(JSONObject jsonObject) throws Exception {
                        // Because observeOn comes before map, this parsing runs on the main
                        // thread. A missing "data" key makes getString throw, which sends the
                        // stream to the error consumer.
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookSearch[].class);
                    }
                })
                .subscribe(new Consumer<List<BookSearch>>() {
                    @Override
                    public void accept(List<BookSearch> bookSearches) throws Exception {
                        list.clear();
                        list.addAll(bookSearches);
                        adapter.notifyDataSetChanged();
                        // Reports a non-empty result with more pages available, so scrolling to
                        // the end can trigger onLoadMore.
                        recyclerView.loadMoreFinish(false, true);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, and the list keeps its previous contents.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    //初始化BANNER
    private void initBanner() {
        // Requests the hot companies ("yellow_hot_ent") and turns each one into a banner view
        // placed inside the header.
        Rx2AndroidNetworking
                .post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_hot_ent")
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, List<BookCompany>>() {
                    @Override
                    public List<BookCompany> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookCompany[].class);
                    }
                })
                .subscribe(new Consumer<List<BookCompany>>() {
                    @Override
                    public void accept(List<BookCompany> bookCompanies) throws Exception {
                        // New views are appended to what banner already holds; nothing is removed
                        // first.
                        for (final BookCompany entity : bookCompanies) {
                            //给banner填数据
                            BookSearchBannerView view = new BookSearchBannerView(getContext(), null);
                            view.updateUI(entity);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // entity is final, so each listener keeps its own company and
                                    // opens that company's detail page by its entCode.
                                    APPUtil.startBookDetail(getContext(), entity.getEntCode());
                                }
                            });
                            banner.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Same request as initData, but the filters come from the search view's getParams instead of
     * type and cateCode.
     */
    private void initSearchData() {
        currentPage = 1;
        Rx2AndroidNetworking
                .post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_page")
                .addBodyParameter("page", String.valueOf(currentPage))
                .addBodyParameter(bookTopSearchView.getParams())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, List<BookSearch>>() {
                    @Override
                    public List<BookSearch> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookSearch[].class);
                    }
                })
                .subscribe(new Consumer<List<BookSearch>>() {
                    @Override
                    public void accept(List<BookSearch> bookSearches) throws Exception {
                        if (bookSearches.isEmpty()) {
                            // The toast only informs the user. The list is still cleared below, so
                            // an empty result leaves the list empty.
                            APPUtil.showToast("暂无数据");
                        }
                        list.clear();
                        list.addAll(bookSearches);
                        adapter.notifyDataSetChanged();
                        recyclerView.loadMoreFinish(false, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(this);
        //初始化头部
        View headView = getActivity().getLayoutInflater().inflate(HEAD, recyclerView, false);
        // Fills the banner field from the header view through BookSearchFragment_ViewBinding.
        ButterKnife.bind(this, headView);
        recyclerView.addHeaderView(headView);
        adapter = new BookSearchAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // Marks the list as not empty with more to load before any data arrives, so load-more
        // starts out enabled.
        recyclerView.loadMoreFinish(false, true);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The page is raised before the request. For example, after the first load currentPage is
        // 1, so this call asks for page 2. If it fails, the error handler drops it back to 1, and
        // the next attempt asks for page 2 again.
        currentPage += 1;
        Rx2AndroidNetworking
                .post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_page")
                .addBodyParameter("page", String.valueOf(currentPage))
                .addBodyParameter(bookTopSearchView.getParams())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, List<BookSearch>>() {
                    @Override
                    public List<BookSearch> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookSearch[].class);
                    }
                })
                .subscribe(new Consumer<List<BookSearch>>() {
                    @Override
                    public void accept(List<BookSearch> bookSearches) throws Exception {
                        if (bookSearches.size() > 0) {
                            list.addAll(bookSearches);
                            // New rows start right after the old ones. For example, with 10 rows
                            // and 10 new ones, the list grows to 20 and the insert is reported at
                            // position 10 with count 10.
                            adapter.notifyItemRangeInserted(list.size() - bookSearches.size(), bookSearches.size());
                            recyclerView.loadMoreFinish(false, true);
                        } else {
                            // An empty page reports that no more pages exist, which stops further
                            // load-more calls. currentPage keeps the incremented value.
                            recyclerView.loadMoreFinish(false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Undoes the increment so a retry asks for the same page, and keeps
                        // load-more enabled.
                        currentPage -= 1;
                        recyclerView.loadMoreFinish(false, true);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while its view exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventToTop event) {
        // Only events aimed at this page's menu constant scroll the list back to its first
        // position.
        if (event.getTarget() == MenuView.PAGE22) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void updateUI() {
        // Reruns the search from page 1 using the search view's current parameters.
        initSearchData();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }
}
