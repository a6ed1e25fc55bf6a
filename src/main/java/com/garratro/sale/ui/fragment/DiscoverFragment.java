/*
 * Shows a paged list of discover items under a header that holds an auto-turning ad banner, with a
 * search bar and a category chooser above it. onViewCreated sends three POST requests to the same
 * endpoint, told apart by the "t" parameter: categories for the chooser, banner ads, and the first
 * page of items. The search keyword and the chosen category are shared by setData and onLoadMore,
 * so both page requests use the same filter. Changing the filter through the search dialog or an
 * EventCurrentDisplay event reloads from page 1. Registering with EventBus in onCreate and
 * unregistering in onDestroy delivers the category and scroll-to-top events on the main thread.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADEntity;
import com.garratro.sale.entity.Discover;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.Event.EventCurrentDisplay;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.Event.EventToTop;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.garratro.sale.ui.adapter.DiscoverAdapter;
import com.garratro.sale.ui.dialog.DiscoverDialog;
import com.garratro.sale.ui.dialog.InputSearchDialog;
import com.garratro.sale.ui.view.MenuView;
import com.garratro.sale.ui.view.TopSearchView;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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
 * 发现页
 */

public class DiscoverFragment extends BaseFragment implements
		SwipeMenuRecyclerView.LoadMoreListener, View.OnClickListener {

	/**
	 * Passed to banner1.startTurning as the interval between automatic page turns.
	 */
	private static final int BANNER_TIME = 3500;
	/**
	 * Header layout added above the list in initRecycler; banner1 lives inside it.
	 */
	private static final int HEAD = R.layout.fragment_discover_head;

	private SwipeMenuRecyclerView recyclerView;
	private DiscoverAdapter adapter;
	private TopSearchView searchView;
	/**
	 * Sent as "keyword" with every page request; stays empty until the search dialog sets it.
	 */
	private String key = "";
	/**
	 * Page last requested: setData resets it to 1, onLoadMore raises it before asking, and a
	 * failed load lowers it again.
	 */
	private int currentPage = 1;

	/**
	 * Replaced when the category request succeeds and handed to DiscoverDialog; it stays empty if
	 * that request fails.
	 */
	private List<DisplayEntity> displayList = new ArrayList<>();
	/**
	 * A DisplayEntity with no category code means all categories, and its code is then sent as an
	 * empty "catecode".
	 */
	private DisplayEntity currentDisplay = new DisplayEntity();
	private DiscoverDialog discoverDialog;
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<Discover> list = new ArrayList<>();
	/**
	 * Only the load-more request is kept, so setData can cancel a page still arriving for an old
	 * filter.
	 */
	private Disposable loadMoreDisposable;

	private MenuView menuView;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recycler, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {

		searchView = view.findViewById(R.id.top_search_view);
		searchView.updateUIAndSetListener("DiscoverSearch", this);
		searchView.setText("搜一搜:商家/商品名称");

		// The category label sits inside the search bar and is restyled by
		// onEvent(EventCurrentDisplay).
		choiceView = searchView.findViewById(R.id.discover_choice);

		recyclerView = view.findViewById(R.id.recycler_main);
		menuView = view.findViewById(R.id.menu_view);
		menuView.initView(R.drawable.float_discover);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Each scroll delta is passed on so the floating menu can move with the list.
				menuView.updatePosition(dy);
			}
		});

	}
	/**
	 * Bound by ButterKnife.bind on the header view in initRecycler, not in onCreateView, so it is
	 * null until initRecycler has run.
	 */
	@BindView(R.id.book_banner)
	ConvenientBanner banner1;
	TextView choiceView;
	
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initRecycler must come first: it creates the adapter and binds banner1, which the
		// callbacks of the later requests use.
		initRecycler();
		initDisplay();
		initAD();
		initSearch();
		setData();
	}
	private void initDisplay() {
		// Fetches the category list; errors are ignored, so displayList keeps its previous value.
		Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
				.addBodyParameter("version", "1.0.0.0")
				.addBodyParameter("token", Api.Token)
				.addBodyParameter("t", "discovery_class")
				.build()
				.getJSONObjectObservable()
				.map(new Function<JSONObject, List<DisplayEntity>>() {
					@Override
					public List<DisplayEntity> apply(JSONObject jsonObject) throws Exception {
						return JsonUtil.getObjects(jsonObject.getString("data"),DisplayEntity[].class);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<DisplayEntity>>() {
					@Override
					public void accept(List<DisplayEntity> displayEntities) throws Exception {
						displayList = displayEntities;
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});

	}
	private void initAD() {
		Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
				.addBodyParameter("version", "1.0.0.0")
				.addBodyParameter("token", Api.Token)
				.addBodyParameter("t", "discovery_ads")
				.build()
				.getJSONObjectObservable()
				.map(new Function<JSONObject, List<ADEntity>>() {
					@Override
					public List<ADEntity> apply(JSONObject jsonObject) throws Exception {
						return JsonUtil.getObjects(jsonObject.getString("data"),ADEntity[].class);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<ADEntity>>() {
					@Override
					public void accept(List<ADEntity> adEntities) throws Exception {
						// The result of ADEntity.getBannerAD for the fetched ads becomes the
						// banner's pages.
						updateBanner1(ADEntity.getBannerAD(adEntities));
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});

	}

	private void updateBanner1(List<ADEntity> list) {
		//开始自动翻页
		banner1.startTurning(BANNER_TIME);
		// The holder creator gives each page an IndexBannerHolderT; the two drawables are the
		// indicator's unselected and selected dots.
		banner1.setPages(new CBViewHolderCreator<IndexBannerHolderT>() {
			@Override
			public IndexBannerHolderT createHolder() {
				return new IndexBannerHolderT();
			}
		}, list)
		.setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
		.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

			}
		});
	}

	private void initRecycler() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// With the default load-more footer, reaching the list's end calls onLoadMore through the
		// listener set next.
		recyclerView.useDefaultLoadMore();
		recyclerView.setLoadMoreListener(this);
		View headView = getActivity().getLayoutInflater().inflate(HEAD, recyclerView, false);
		recyclerView.addHeaderView(headView);
		// Binds the @BindView fields found in the header, which is where banner1 comes from.
		ButterKnife.bind(this,headView);

		adapter = new DiscoverAdapter(getContext(), list);
		recyclerView.setAdapter(adapter);
		// Reports no empty data and more to come, so the first scroll to the end asks for page 2.
		recyclerView.loadMoreFinish(false, true);
	}

	private void setData(){
		currentPage = 1;
		// a next page still on its way belongs to the old filter
		if (loadMoreDisposable != null) {
			loadMoreDisposable.dispose();
		}

		Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
				.addBodyParameter("version", "1.0.0.0")
				.addBodyParameter("token", Api.Token)
				.addBodyParameter("t", "discovery_page")
				.addBodyParameter("p", "1")
				.addBodyParameter("catecode", TextUtils.isEmpty(currentDisplay.getCategoryCode()) ? "" : currentDisplay.getCategoryCode())
				.addBodyParameter("keyword", key)
				.build()
				.getJSONObjectObservable()
				.map(new Function<JSONObject, List<Discover>>() {
					@Override
					public List<Discover> apply(JSONObject jsonObject) throws Exception {
						return JsonUtil.getObjects(jsonObject.getString("data"),Discover[].class);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Discover>>() {
					@Override
					public void accept(List<Discover> discovers) throws Exception {
						// Only a successful reply replaces the list; on failure the old items stay
						// on screen.
						list.clear();
						list.addAll(discovers);
						adapter.notifyDataSetChanged();
						// Re-enables load-more, which an earlier empty page may have turned off.
						recyclerView.loadMoreFinish(false, true);
						if (list.isEmpty()) {
							APPUtil.showToast("暂无数据");
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});

	}

	@Override
	public void onLoadMore() {
		// Raised before the request so "p" carries the next page: after setData, the first call
		// asks for p=2.
		currentPage++;

		loadMoreDisposable = Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
				.addBodyParameter("version", "1.0.0.0")
				.addBodyParameter("token", Api.Token)
				.addBodyParameter("t", "discovery_page")
				.addBodyParameter("p", String.valueOf(currentPage))
				.addBodyParameter("catecode", currentDisplay == null || TextUtils.isEmpty(currentDisplay.getCategoryCode()) ? "" : currentDisplay.getCategoryCode())
				.addBodyParameter("keyword", key)
				.build()
				.getJSONObjectObservable()
				.map(new Function<JSONObject, List<Discover>>() {
					@Override
					public List<Discover> apply(JSONObject jsonObject) throws Exception {
						return JsonUtil.getObjects(jsonObject.getString("data"),Discover[].class);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Discover>>() {
					@Override
					public void accept(List<Discover> discovers) throws Exception {
						// An empty page is taken as the end of the data, and load-more is turned
						// off until setData runs again.
						if (discovers.size() > 0) {
							list.addAll(discovers);
							// The new rows start where the old list ended: 10 items plus 5
							// arrivals gives size 15, so rows 10 to 14 are inserted.
							adapter.notifyItemRangeInserted(list.size() - discovers.size(), discovers.size());
							recyclerView.loadMoreFinish(false, true);
						} else {
							recyclerView.loadMoreFinish(false, false);
						}

					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// the page did not come: the next scroll asks for it again
						currentPage--;
						// Keeps load-more on, so the failed page can be asked for again.
						recyclerView.loadMoreFinish(false, true);
					}
				});

	}

	private void initSearch() {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventCurrentDisplay event){
		// Stored before the check; a null entity or one without a code is swapped below for a
		// blank DisplayEntity, so setData can read its code without a null check.
		currentDisplay = event.getEntity();
		// Closes the chooser that was left open when it was shown from onClick.
		if (discoverDialog != null) {
			discoverDialog.dismiss();
		}
		if (event.getEntity() != null && !TextUtils.isEmpty(event.getEntity().getCategoryCode())) {
			// A chosen category shows its name in red with a red arrow; otherwise the label falls
			// back to the all-categories text in grey.
			choiceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_12));
			choiceView.setText(event.getEntity().getCategoryName());
			choiceView.setCompoundDrawablesWithIntrinsicBounds
					(null,null, ContextCompat.getDrawable(getActivity(),R.drawable.arr_down_red),null);
		} else {
			currentDisplay = new DisplayEntity();
			choiceView.setText(R.string.display_all);
			choiceView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_33));
			choiceView.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getActivity(),R.drawable.arr_down),null);
		}
		// Any category change reloads from page 1 with the current keyword.
		setData();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventToTop event){
		// Acts only on events aimed at this fragment's floating button, the same drawable passed
		// to menuView.initView.
		if (event.getTarget() == R.drawable.float_discover) {
			recyclerView.smoothScrollToPosition(0);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search_layout:
				// A new dialog is made on each click; a search stores the keyword, reloads page 1
				// and shows the keyword in the search bar.
				InputSearchDialog dialog = new InputSearchDialog();
				dialog.setListener(new InputSearchDialog.SearchListener() {
					@Override
					public void doSearch(String s) {
						key = s;
						setData();
						searchView.setText(key);
					}
				});
				// Pre-fills the dialog with the current keyword so it can be edited.
				dialog.setText(key);
				dialog.show(getActivity().getSupportFragmentManager(),InputSearchDialog.class.getSimpleName());
				break;
			case R.id.message:
				// Posts EventToMainPage with 4 for the main page to handle.
				EventBus.getDefault().post(new EventToMainPage(4));
				break;
			case R.id.discover_choice:
				// Kept in a field so onEvent(EventCurrentDisplay) can dismiss it once a category
				// is picked.
				discoverDialog = new DiscoverDialog();
				// Passes the fetched categories and the current choice; the list may still be
				// empty if the category request has not finished.
				discoverDialog.setData(displayList,currentDisplay);
				discoverDialog.show(getActivity().getSupportFragmentManager(),DiscoverDialog.class.getSimpleName());
				break;
			default:break;
		}
	}
}
