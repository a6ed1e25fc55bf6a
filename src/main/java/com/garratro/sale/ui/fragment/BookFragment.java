/*
 * Builds the directory home list: a RecyclerView whose header holds a banner, four ad slots,
 * category buttons and a recommended-company view, followed by a paged list of newly joined
 * companies. onViewCreated wires the recycler and header first, then fires independent requests to
 * one endpoint, each told apart by its t parameter. Each result updates one part of the header or
 * the list. Paging state lives in currentPage and list, shared by initNewCompany (page 1, replace)
 * and onLoadMore (next page, append). The fragment is registered with EventBus from onCreate to
 * onDestroy so it can scroll back to the top on request.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.BookButton;
import com.garratro.sale.entity.BookCompany;
import com.garratro.sale.entity.BookNewIn;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.garratro.sale.ui.adapter.BookAdapter;
import com.garratro.sale.ui.view.BookButtonsView;
import com.garratro.sale.ui.view.BookRecommendView;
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

public class BookFragment extends BaseFragment implements SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {

    /**
     * Layout inflated as the recycler's header; its views are bound by ButterKnife in
     * initRecycler.
     */
    private static final int HEAD = R.layout.fragment_book_head;
    /**
     * Banner page interval in milliseconds.
     */
    private static final int BANNER_TIME = 3500;
    @BindView(R.id.book_banner)
    ConvenientBanner banner1;
    /**
     * Four ad slots, filled by index in updateAD.
     */
    @BindViews({R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4})
    List<SimpleDraweeView> itemADs;
    @BindView(R.id.book_buttons)
    BookButtonsView buttonsView;
    @BindView(R.id.book_company)
    BookRecommendView recommendView;
    /**
     * Not bound by ButterKnife; it is looked up in initView because it lives in the fragment
     * layout rather than the header.
     */
    SwipeMenuRecyclerView recyclerView;
    private MenuView menuView;
    /**
     * Last page requested, counted from 1.
     */
    private int currentPage = 1;
    /**
     * Backing list shared with the adapter and changed in place, so the adapter sees every change.
     */
    private List<BookNewIn> list = new ArrayList<>();
    private BookAdapter adapter;


    public BookFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the fragment layout is inflated here; the header views are bound later in
        // initRecycler.
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TopSearchView topSearchView = view.findViewById(R.id.top_search_view);
        // This fragment is the click listener for the top search bar; see onClick.
        topSearchView.updateUIAndSetListener("DefaultSearch", this);

        recyclerView = view.findViewById(R.id.recycler_main);
        menuView = view.findViewById(R.id.menu_view);
        menuView.initView(R.drawable.float_book);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each vertical scroll delta is passed to the floating menu view so it can move
                // with the scroll.
                menuView.updatePosition(dy);
            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecycler must run first, because it binds the header views and creates the adapter
        // that the request callbacks below rely on.
        initRecycler();
        initIsIn();
        initAD();
        initHeadButton();
        initCompany();
        initNewCompany();
    }

    private void initIsIn() {
        String uid = Api.UID;
        // Without a user id the flag is set false at once and no request is made.
        if (TextUtils.isEmpty(uid)) {
            App.getInstance().isConfirmIn = false;
        } else {
            Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                    .addBodyParameter("version", "1.0.0.0")
                    .addBodyParameter("token", Api.Token)
                    .addBodyParameter("t", "yellow_isenter")
                    .addBodyParameter("uid", uid)
                    .build().getJSONObjectObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) throws Exception {
                            Integer code = Integer.valueOf(jsonObject.getString("code"));
                            // The flag becomes true only when the code field parses to 20. A
                            // non-numeric code throws here, the error goes to the empty error
                            // consumer, and the flag keeps its previous value.
                            App.getInstance().isConfirmIn = code == 20;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    private void initAD() {
        // One request returns every ad; ADEntity then splits the list into banner ads and slot
        // ads.
        Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_ads")
                .build().getJSONObjectObservable()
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
                        updateBanner(ADEntity.getBannerAD(adEntities));
                        updateAD(ADEntity.getItemAD(adEntities));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void updateAD(List<ADEntity> adEntities) {
        // Slot ads are placed by index into the bound views. entity is captured as final so each
        // listener opens its own link. With two slot ads, only ad1 and ad2 are updated and the
        // others keep their layout defaults.
        for (int i = 0; i < adEntities.size(); i++) {
            final ADEntity entity = adEntities.get(i);
            itemADs.get(i).setImageURI(Api.getFirstImage(adEntities.get(i).getAdImg()));
            itemADs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startWebActivity(getContext(), entity.getLinkUrl());
                }
            });

        }
    }

    private void updateBanner(List<ADEntity> adEntities) {
        // Starts auto-turning at BANNER_TIME. It then supplies the pages, an off/on indicator pair
        // and an item click listener that does nothing.
        banner1.startTurning(BANNER_TIME);
        banner1.setPages(new CBViewHolderCreator<IndexBannerHolderT>() {
            @Override
            public IndexBannerHolderT createHolder() {
                return new IndexBannerHolderT();
            }
        }, adEntities)
                .setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }


    private void initNewCompany() {
        // Resets paging, so this load always restarts at page 1 and replaces the list contents.
        currentPage = 1;
        Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_newenter")
                .addBodyParameter("p", String.valueOf(currentPage))
                .build().getJSONObjectObservable()
                .map(new Function<JSONObject, List<BookNewIn>>() {
                    @Override
                    public List<BookNewIn> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookNewIn[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookNewIn>>() {
                    @Override
                    public void accept(List<BookNewIn> bookNewIns) throws Exception {
                        list.clear();
                        list.addAll(bookNewIns);
                        // The whole list is refreshed because its contents were replaced. The
                        // footer is then told the data is not empty and more pages may follow.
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
        //使用自带的上拉加载更多
        recyclerView.useDefaultLoadMore();
        //加载更多FooterView回调监听
        recyclerView.setLoadMoreListener(this);
        //头部View
        View header = getActivity().getLayoutInflater().inflate(HEAD, recyclerView, false);
        // Binds the @BindView fields to the header, since the banner, ad slots, buttons and
        // recommend view live in the header layout.
        ButterKnife.bind(this, header);
        recyclerView.addHeaderView(header);
        adapter = new BookAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // Marks load-more as available before any data arrives, so the footer can trigger
        // onLoadMore.
        recyclerView.loadMoreFinish(false, true);
    }

    private void initCompany() {
        // Recommended companies go straight to the header's recommend view; failures leave it
        // unchanged.
        Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_recommend")
                .build().getJSONObjectObservable()
                .map(new Function<JSONObject, List<BookCompany>>() {
                    @Override
                    public List<BookCompany> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookCompany[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookCompany>>() {
                    @Override
                    public void accept(List<BookCompany> bookCompanies) throws Exception {
                        recommendView.updateUI(bookCompanies);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void initHeadButton() {
        // The category list fills the header's buttons view; failures leave it unchanged.
        Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_class")
                .build().getJSONObjectObservable()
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
                        buttonsView.updateUI(bookButtons);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and rolled back on failure, so a retry
        // asks for the same page. For example, from page 2 a failed load returns currentPage to 2,
        // and the next scroll requests page 3 again.
        currentPage++;
        Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_newenter")
                .addBodyParameter("p", String.valueOf(currentPage))
                .build().getJSONObjectObservable()
                .map(new Function<JSONObject, List<BookNewIn>>() {
                    @Override
                    public List<BookNewIn> apply(JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), BookNewIn[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookNewIn>>() {
                    @Override
                    public void accept(List<BookNewIn> bookNewIns) throws Exception {
                        if (bookNewIns.size() > 0) {
                            list.addAll(bookNewIns);
                            // The insert starts at the old size. With 20 items and 10 new ones,
                            // positions 20 to 29 are announced.
                            adapter.notifyItemRangeInserted(list.size() - bookNewIns.size(), bookNewIns.size());
                            recyclerView.loadMoreFinish(false, true);
                        } else
                            recyclerView.loadMoreFinish(false, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        currentPage--;
                        recyclerView.loadMoreFinish(false, true);
                    }
                });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventToTop event) {
        // Other fragments may also receive EventToTop. The drawable id given to menuView.initView
        // tells which one the event is meant for.
        if (event.getTarget() == R.drawable.float_book) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Opens the search screen with both arguments empty.
                APPUtil.startBookSearch(getContext(), "", "");
                break;
            case R.id.message:
                // Posts an EventToMainPage carrying 4 for the hosting page to handle.
                EventBus.getDefault().post(new EventToMainPage(4));
                break;
        }
    }
}
