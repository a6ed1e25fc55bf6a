/*
 * Builds a home screen as one SwipeMenuRecyclerView whose header holds two auto-turning banners,
 * eight ad slots, a seckill strip, hot-product and hot-company views and two tab buttons, and
 * whose body lists either discover or demand items. onViewCreated first inflates and binds the
 * header, then sends one POST per section to the same endpoint, each with its own "t" value. Each
 * response's "data" array is parsed off the main thread, and the views are updated on the main
 * thread. The tab handlers and onLoadMore share isDiscoverType and currentPage to decide which
 * list is shown and which paged request runs. EventBus, registered from onCreate to onDestroy,
 * carries scroll-to-top requests in and navigation requests out.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADEntity;
import com.garratro.sale.entity.ADHotCompany;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.entity.IndexBanner;
import com.garratro.sale.entity.IndexBannerHolder2;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.garratro.sale.entity.IndexDemand;
import com.garratro.sale.entity.IndexDiscover;
import com.garratro.sale.entity.IndexHotCommodity;
import com.garratro.sale.entity.IndexSecKill;
import com.garratro.sale.ui.adapter.IndexDemandAdapter;
import com.garratro.sale.ui.adapter.IndexDiscoverAdapter;
import com.garratro.sale.ui.view.IndexCommodityView;
import com.garratro.sale.ui.view.IndexHotCompanyView;
import com.garratro.sale.ui.view.IndexSecKillItemView;
import com.garratro.sale.ui.view.MenuView;
import com.garratro.sale.ui.view.TopSearchView;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.StringUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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
 * Acts as the recycler's load-more listener and as the click listener handed to the top search
 * view.
 */
public class IndexFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {
    private static final int HEAD = R.layout.fragment_index_head;
    /**
     * Auto-flip interval in milliseconds for both banners.
     */
    private static final int BANNER_TIME = 3500;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Page number of the list currently shown; it is reset to 1 on each tab switch, so the first
     * load-more after a switch requests page 2.
     */
    private int currentPage = 1;
    /**
     * True while the discover list is shown and false while the demand list is shown; onLoadMore
     * branches on it.
     */
    private boolean isDiscoverType = true;
    /**
     * Floating menu whose position follows scrolling and whose offset is reused when a tab switch
     * scrolls back to the top.
     */
    private MenuView menuView;

    @BindView(R.id.index_banner)
    ConvenientBanner banner1;

    @BindView(R.id.index_banner2)
    ConvenientBanner banner2;

    @BindView(R.id.index_banner2_click)
    View banner2_click;

    @BindView(R.id.index_type1)
    TextView btnType1;
    @BindView(R.id.index_type2)
    TextView btnType2;

    /**
     * Eight fixed ad image slots, filled by index in updateADList.
     */
    @BindViews({R.id.ad0, R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4, R.id.ad5, R.id.ad6, R.id.ad7})
    List<SimpleDraweeView> adViewList;

    /**
     * Container shown when seckill data exists; hotDivNo is the alternative shown for an empty
     * list.
     */
    @BindView(R.id.hot_div)
    View hotDiv;

    @BindView(R.id.hot_div_no)
    View hotDivNo;

    @BindView(R.id.new_message)
    TextView message;
    /**
     * Count read from the "msg" field of discover and demand responses, written inside map and
     * shown in the message view by the following subscriber.
     */
    private int newNumber;

    /**
     * Created once in initRecycler over discoverList and reattached on every switch back to the
     * discover tab.
     */
    private IndexDiscoverAdapter discoverAdapter;
    /**
     * Assigned only in clickDemand's success callback, with a fresh adapter each time.
     */
    private IndexDemandAdapter demandAdapter;
    @BindView(R.id.index_sec_kill_content)
    ViewGroup secViewGroup;

    @BindView(R.id.index_hot_commodity)
    IndexCommodityView indexCommodityView;

    @BindView(R.id.index_company)
    IndexHotCompanyView indexHotCompanyView;

    /**
     * Backing lists that the adapters hold by reference; they are mutated in place and then
     * notified, never replaced.
     */
    private List<IndexDiscover> discoverList = new ArrayList<>();
    private List<IndexDemand> demandList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds only the search bar, the recycler and the floating menu; the header
        // with the bound views is added later in initRecycler.
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TopSearchView searchView = view.findViewById(R.id.top_search_view);
        // Passing this makes clicks from the search view arrive in onClick below.
        searchView.updateUIAndSetListener("IndexSearch", this);

        recyclerView = view.findViewById(R.id.recycler_main);
        menuView = view.findViewById(R.id.menu_view);
        // The drawable id given here is the same id that onEvent compares against to recognise
        // scroll-to-top events meant for this screen.
        menuView.initView(R.drawable.float_index);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is forwarded so the floating menu can move in step
                // with the list.
                menuView.updatePosition(dy);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because it binds the header views that every later request's callback
        // writes to.
        initRecycler();
        initNewIn();
        initSearch();
        initSecKill();
        initHotCompany();
        initHotSale();
        initAD();
        initDiscover();
    }

    private void initHotCompany() {
        // Hot-company section; the "t" value selects which data the shared endpoint returns.
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_hotent")
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<ADHotCompany>>() {
                    @Override
                    public List<ADHotCompany> apply(@NonNull JSONObject jsonObject) throws Exception {
                        // The response's "data" string is parsed into an array of entities and
                        // returned as a list; a JSON error here goes to the empty error consumer.
                        return JsonUtil.getObjects(jsonObject.getString("data"), ADHotCompany[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ADHotCompany>>() {
                    @Override
                    public void accept(@NonNull List<ADHotCompany> adHotCompanies) throws Exception {
                        // Runs on the main thread because of observeOn, so the custom view can
                        // touch its children directly.
                        indexHotCompanyView.updateUI(adHotCompanies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    private void initAD() {
        // Ad request; its single response feeds both the top banner and the eight ad slots.
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_ads")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<ADEntity>>() {
                    @Override
                    public List<ADEntity> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), ADEntity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ADEntity>>() {
                    @Override
                    public void accept(@NonNull List<ADEntity> adEntities) throws Exception {
                        // ADEntity splits the same response into banner ads and item ads.
                        updateBanner1(ADEntity.getBannerAD(adEntities));
                        updateADList(ADEntity.getItemAD(adEntities));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fills ad slots by position: the item at index i goes into slot i, so three items fill slots
     * 0 to 2 and leave slots 3 to 7 unchanged.
     */
    private void updateADList(List<ADEntity> itemAD) {
        for (int i = 0; i < itemAD.size(); i++) {
            // Captured as final so each click listener opens the link of its own ad rather than
            // the ad at the last loop index.
            final ADEntity entity = itemAD.get(i);
            // Only the first image that Api.getFirstImage extracts from the ad's image field is
            // displayed.
            adViewList.get(i).setImageURI(Api.getFirstImage(itemAD.get(i).getAdImg()));
            adViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startWebActivity(getContext(), entity.getLinkUrl());
                }
            });
        }
    }

    private void updateBanner1(List<ADEntity> bannerAD) {
        // Starts auto-flipping every BANNER_TIME ms, which is 3.5 seconds per page.
        banner1.startTurning(BANNER_TIME);
        // The holder creator makes one IndexBannerHolderT per page, and the two drawables act as
        // the indicator's unselected and selected dots.
        banner1.setPages(new CBViewHolderCreator<IndexBannerHolderT>() {
            @Override
            public IndexBannerHolderT createHolder() {
                return new IndexBannerHolderT();
            }
        }, bannerAD).setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    private void initRecycler() {

        // The later scrollToPositionWithOffset calls cast the layout manager to
        // LinearLayoutManager, so it has to stay this type.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Enables the library's default footer, which calls onLoadMore when the list reaches its
        // end.
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(this);
        View headView = getActivity().getLayoutInflater().inflate(HEAD, recyclerView, false);
        recyclerView.addHeaderView(headView);
        // ButterKnife binds this fragment's annotated fields and @OnClick methods against the
        // header, so every bound view must exist in fragment_index_head.
        ButterKnife.bind(this, headView);

        // The adapter starts with the empty discoverList and shows data once initDiscover fills
        // that list in place.
        discoverAdapter = new IndexDiscoverAdapter(getContext(), discoverList);
        recyclerView.setAdapter(discoverAdapter);

        // Marks loading as done, with data present and more pages available, so the footer can
        // trigger the first load-more.
        recyclerView.loadMoreFinish(false, true);
    }

    /**
     * Loads page one of the discover list at startup without changing the adapter or the scroll
     * position.
     */
    private void initDiscover() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_discovery")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexDiscover>>() {
                    @Override
                    public List<IndexDiscover> apply(@NonNull JSONObject jsonObject) throws Exception {
                        // Reads the count on the IO thread; the subscriber sees it because it only
                        // runs after this map returns.
                        newNumber = StringUtil.getInt(jsonObject.getString("msg"));
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexDiscover[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexDiscover>>() {
                    @Override
                    public void accept(@NonNull List<IndexDiscover> indexDiscovers) throws Exception {
                        message.setText(String.valueOf(newNumber));
                        // Clears before adding so a repeated load replaces the list instead of
                        // appending to it.
                        discoverList.clear();
                        discoverList.addAll(indexDiscovers);
                        discoverAdapter.notifyDataSetChanged();
                        // Re-arms load-more after the first page arrives.
                        recyclerView.loadMoreFinish(false, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Runs when the user switches back to the discover tab: same request as initDiscover, but the
     * shared adapter is put back on the recycler and the view jumps to the top.
     */
    private void clickDiscover() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_discovery")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexDiscover>>() {
                    @Override
                    public List<IndexDiscover> apply(@NonNull JSONObject jsonObject) throws Exception {
                        newNumber = StringUtil.getInt(jsonObject.getString("msg"));
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexDiscover[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexDiscover>>() {
                    @Override
                    public void accept(@NonNull List<IndexDiscover> indexDiscovers) throws Exception {
                        message.setText(String.valueOf(newNumber));
                        discoverList.clear();
                        discoverList.addAll(indexDiscovers);
                        // Reattaching is needed because clickDemand installed a different adapter
                        // while the demand tab was active.
                        recyclerView.setAdapter(discoverAdapter);
                        discoverAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Puts item 0 at the top with an offset equal to the negated value of
                        // menuView.getYAll(), so the header is scrolled by that amount instead of
                        // fully shown.
                        layoutManager.scrollToPositionWithOffset(0, -menuView.getYAll());
                        // Marks the new list as having more pages, since onDemandTypeClick's
                        // counterpart resets currentPage to 1.
                        recyclerView.loadMoreFinish(false, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * Loads page one of the demand list for the demand tab and swaps the recycler over to a new
     * demand adapter.
     */
    private void clickDemand() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_need")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexDemand>>() {
                    @Override
                    public List<IndexDemand> apply(@NonNull JSONObject jsonObject) throws Exception {
                        newNumber = StringUtil.getInt(jsonObject.getString("msg"));
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexDemand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexDemand>>() {
                    @Override
                    public void accept(@NonNull List<IndexDemand> demands) throws Exception {
                        message.setText(String.valueOf(newNumber));
                        demandList.clear();
                        demandList.addAll(demands);
                        // A new adapter over the same demandList is created on every switch to
                        // this tab, and loadMoreDemand uses this instance later.
                        demandAdapter = new IndexDemandAdapter(getContext(), demandList);
                        recyclerView.setAdapter(demandAdapter);
                        demandAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, -menuView.getYAll());
                        // Re-enables load-more in case the other tab had reached its last page.
                        recyclerView.loadMoreFinish(false, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }


    private void initHotSale() {
        // Hot-product section, passed whole to the commodity view.
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_hotpro")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexHotCommodity>>() {
                    @Override
                    public List<IndexHotCommodity> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexHotCommodity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexHotCommodity>>() {
                    @Override
                    public void accept(@NonNull List<IndexHotCommodity> list) throws Exception {
                        indexCommodityView.updateUI(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Builds the seckill strip by adding child views to secViewGroup; with no data it swaps to the
     * empty-state view instead.
     */
    private void initSecKill() {
        //秒杀
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_seckill")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexSecKill>>() {
                    @Override
                    public List<IndexSecKill> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexSecKill[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexSecKill>>() {
                    @Override
                    public void accept(@NonNull List<IndexSecKill> indexSecKills) throws Exception {
                        // An empty list hides the seckill container and shows the placeholder, and
                        // no "more" entry is added.
                        if (indexSecKills.isEmpty()) {
                            hotDiv.setVisibility(View.GONE);
                            hotDivNo.setVisibility(View.VISIBLE);
                        } else {
                            for (IndexSecKill entity : indexSecKills) {
                                // One item view is created and added per seckill entry, in
                                // response order.
                                IndexSecKillItemView itemView = new IndexSecKillItemView(getContext(),null);
                                itemView.updateUI(entity);
                                secViewGroup.addView(itemView);
                            }
                            //跳转更多
                            View view = View.inflate(getContext(), R.layout.view_click_more, null);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    APPUtil.startMallSec(getContext());
                                }
                            });
                            // The "more" entry is added last so it sits after all seckill items.
                            secViewGroup.addView(view);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }


    //加载更多
    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the first call after startup or a tab switch
        // asks for page 2.
        currentPage++;
        // The tab flag chooses which paged request runs; each appends to its own list.
        if (isDiscoverType) {
            loadMoreDiscover();
        } else {
            loadMoreDemand();
        }
    }

    /**
     * Fetches page currentPage of demand items and appends them to demandList through the current
     * demand adapter.
     */
    private void loadMoreDemand() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_need")
                .addBodyParameter("p", String.valueOf(currentPage))
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexDemand>>() {
                    @Override
                    public List<IndexDemand> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexDemand[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexDemand>>() {
                    @Override
                    public void accept(@NonNull List<IndexDemand> demands) throws Exception {
                        // An empty page means the end of the list, so load-more is disabled; a
                        // non-empty page is appended and load-more stays enabled.
                        if (demands.size() > 0) {
                            demandList.addAll(demands);
                            // The insert range is computed after appending: with 10 existing items
                            // and 5 new ones, the list size becomes 15 and the range starts at 15
                            // - 5 = 10 with a count of 5.
                            demandAdapter.notifyItemRangeInserted(demandList.size() - demands.size(), demands.size());
                            recyclerView.loadMoreFinish(false, true);
                        } else {
                            recyclerView.loadMoreFinish(false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed page turns load-more off in the same way as an empty page.
                        recyclerView.loadMoreFinish(false, false);
                    }
                });

    }

    /**
     * Same paging flow as loadMoreDemand, but for discover items and the shared discover adapter.
     */
    private void loadMoreDiscover() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_discovery")
                .addBodyParameter("p", String.valueOf(currentPage))
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexDiscover>>() {
                    @Override
                    public List<IndexDiscover> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexDiscover[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexDiscover>>() {
                    @Override
                    public void accept(@NonNull List<IndexDiscover> indexDiscovers) throws Exception {
                        if (indexDiscovers.size() > 0) {
                            discoverList.addAll(indexDiscovers);
                            // Same arithmetic as the demand case: the start index is the old size,
                            // found by subtracting the new count from the new size.
                            discoverAdapter.notifyItemRangeInserted(discoverList.size() - indexDiscovers.size(), indexDiscovers.size());
                            recyclerView.loadMoreFinish(false, true);
                        } else {
                            recyclerView.loadMoreFinish(false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On error, no further pages are requested until a tab switch calls
                        // loadMoreFinish with more set to true again.
                        recyclerView.loadMoreFinish(false, false);
                    }
                });

    }

    private void initSearch() {
    }

    /**
     * Fills the second banner, which sits beside the click view banner2_click in the header.
     */
    private void initNewIn() {
        //--------------新品入库----------
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_newenter")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<IndexBanner>>() {
                    @Override
                    public List<IndexBanner> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexBanner[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexBanner>>() {
                    @Override
                    public void accept(@NonNull List<IndexBanner> list) throws Exception {
                        updateBanner2(list);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    private void updateBanner2(final List<IndexBanner> list) {
        // Uses the same 3.5 second interval as the first banner.
        banner2.startTurning(BANNER_TIME);
        // Pages are built with IndexBannerHolder2, and unlike banner1 no page indicator is set.
        banner2.setPages(new CBViewHolderCreator<IndexBannerHolder2>() {
            @Override
            public IndexBannerHolder2 createHolder() {
                return new IndexBannerHolder2();
            }
        },list);

        banner2_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Switches to the discover tab only if it is not already active, so repeated taps send no new
     * request.
     */
    @OnClick(R.id.index_type1)
    void onDiscoverTypeClick() {
        if (!isDiscoverType) {
            // The background drawables swap so tab 1 appears selected and tab 2 unselected.
            btnType1.setBackgroundResource(R.drawable.bg_1_on);
            btnType2.setBackgroundResource(R.drawable.bg_3_off);
            clickDiscover();
            // The flag and page are reset right after the request starts, not when it finishes;
            // any load-more before then already uses the discover branch.
            isDiscoverType = !isDiscoverType;
            currentPage = 1;
        }
    }

    @OnClick(R.id.index_type2)
    void onDemandTypeClick() {
        // The guard mirrors onDiscoverTypeClick: tapping the already active demand tab does
        // nothing.
        if (isDiscoverType) {
            btnType1.setBackgroundResource(R.drawable.bg_1_off);
            btnType2.setBackgroundResource(R.drawable.bg_3_on);
            clickDemand();
            // After this toggle isDiscoverType is false, so onLoadMore goes to loadMoreDemand,
            // which relies on the demandAdapter that clickDemand's callback sets.
            isDiscoverType = !isDiscoverType;
            currentPage = 1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, so events can arrive while the view is
        // not created; onEvent uses recyclerView, which is only set in initView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the recycler can be scrolled directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventToTop event) {
        // Events carry the drawable of the floating button that sent them, and only this screen's
        // float_index id is handled here.
        if (event.getTarget() == R.drawable.float_index) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks passed through from TopSearchView; only the message view's id is
        // handled.
        switch (v.getId()) {
            case R.id.message:
                // Asks the hosting page through EventBus to switch, passing index 4, instead of
                // starting navigation from the fragment itself.
                EventBus.getDefault().post(new EventToMainPage(4));
                break;
        }
    }
}
