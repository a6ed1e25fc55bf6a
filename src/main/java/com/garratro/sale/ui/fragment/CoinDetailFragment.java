/*
 * Shows the user's coin balance and a tabbed record of coin entries, with links to exchanging and
 * earning coins. When the view is created it starts four independent requests to the same
 * endpoint: one for the balance and three paged lists that differ only in the coinsType value they
 * send. Each list request keeps fetching the next page until a page comes back empty or fails,
 * then sets its page counter to 0. The three tab buttons act only once all three counters are 0,
 * and they then swap the adapter over to the matching list.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.CoinDetail;
import com.garratro.sale.ui.adapter.CoinDetailAdapter;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CoinDetailFragment extends BaseFragment {

    @BindView(R.id.coin)
    TextView coin;
    @BindView(R.id.content)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /**
     * Each of these three lists collects every page returned for one coinsType value: "-100", "1"
     * and "-1" respectively. They only grow, because nothing in this fragment clears them.
     */
    List<CoinDetail> listAll = new ArrayList<>();
    List<CoinDetail> listIncome = new ArrayList<>();
    List<CoinDetail> listSpending = new ArrayList<>();
    @BindView(R.id.book_div1)
    ImageView bookDiv1;
    @BindView(R.id.book_div2)
    ImageView bookDiv2;
    @BindView(R.id.book_type1)
    TextView bookType1;
    @BindView(R.id.book_type2)
    TextView bookType2;
    @BindView(R.id.book_type3)
    TextView bookType3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_detail_head, container, false);
        // Binding has to happen here, before onViewCreated, because the requests started there
        // write to the bound views when they complete.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The four requests run concurrently, but only getAllData's completion touches the list
        // area, so the entries from listAll are the first to appear.
        getCoin();
        getAllData();
        getIncomeData();
        getSpendingData();
    }
    /**
     * Each counter holds the next page number to request for its list and starts at 1. While a
     * list is still loading its counter is at least 1, so the sum in checkNetFinish reaches 0 only
     * when all three lists have stopped.
     */
    int pageAll = 1;int pageIncome = 1;int pageSpending = 1;





    /**
     * Requests one page of coinsType "-1" entries. On a non-empty page it appends the entries and
     * calls itself for the next page, so pages load strictly one after another. Example: pages 1
     * and 2 return entries and page 3 returns an empty array, which leaves pageSpending at 0 and
     * listSpending holding pages 1 and 2.
     */
    private void getSpendingData() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "bb_list")
                .addBodyParameter("coinsType", "-1")
                .addBodyParameter("uid", Api.UID)
                .addBodyParameter("page", String.valueOf(pageSpending))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<CoinDetail>>() {
                    @Override
                    public List<CoinDetail> apply(@NonNull JSONObject jsonObject) throws Exception {
                        // Parses the "data" field, a JSON array string, into CoinDetail objects on
                        // the io thread. If the field is missing, getString throws, and the
                        // exception reaches the error consumer instead of the list.
                        return JsonUtil.getObjects(jsonObject.getString("data"), CoinDetail[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CoinDetail>>() {
                    @Override
                    public void accept(@NonNull List<CoinDetail> CoinDetails) throws Exception {
                        if (CoinDetails.size() > 0) {
                            pageSpending ++ ;
                            listSpending.addAll(CoinDetails);
                            getSpendingData();
                        } else {
                            // An empty page marks the end of the list. Here 0 is the finished
                            // marker that checkNetFinish reads, not a page number.
                            pageSpending = 0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure also counts as finished, so the tabs are not blocked for good.
                        // Any pages already added stay in the list.
                        pageSpending = 0;
                    }
                });
    }

    /**
     * Runs the same paging loop as getSpendingData, but for coinsType "1", appending into
     * listIncome.
     */
    private void getIncomeData() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "bb_list")
                .addBodyParameter("coinsType", "1")
                .addBodyParameter("uid", Api.UID)
                .addBodyParameter("page", String.valueOf(pageIncome))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<CoinDetail>>() {
                    @Override
                    public List<CoinDetail> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), CoinDetail[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CoinDetail>>() {
                    @Override
                    public void accept(@NonNull List<CoinDetail> CoinDetails) throws Exception {
                        if (CoinDetails.size() > 0) {
                            pageIncome ++ ;
                            listIncome.addAll(CoinDetails);
                            getIncomeData();
                        } else {
                            pageIncome = 0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        pageIncome = 0;
                    }
                });
    }

    /**
     * Runs once the list for coinsType "-100" stops loading, whether on an empty page or an error.
     * It is the only place that sets the layout manager. Because checkNetFinish requires pageAll
     * to be 0, this method has always run before any tab click swaps the adapter.
     */
    private void showListAll() {
        if (!listAll.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new CoinDetailAdapter(getContext(), listAll));
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same paging loop for coinsType "-100" into listAll. Unlike the other two loops,
     * both its end path and its failure path call showListAll to display whatever has been
     * gathered.
     */
    private void getAllData() {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "bb_list")
                .addBodyParameter("coinsType", "-100")
                .addBodyParameter("uid", Api.UID)
                .addBodyParameter("page", String.valueOf(pageAll))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<CoinDetail>>() {
                    @Override
                    public List<CoinDetail> apply(@NonNull JSONObject jsonObject) throws Exception {
                        return JsonUtil.getObjects(jsonObject.getString("data"), CoinDetail[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CoinDetail>>() {
                    @Override
                    public void accept(@NonNull List<CoinDetail> CoinDetails) throws Exception {
                        if (CoinDetails.size() > 0) {
                            pageAll ++ ;
                            listAll.addAll(CoinDetails);
                            getAllData();
                        } else {
                            pageAll = 0;
                            showListAll();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        pageAll = 0;
                        // Even after an error, any pages already loaded are shown; if none
                        // arrived, the empty layout appears.
                        showListAll();
                    }
                });
    }

    /**
     * Fetches the balance with the bb_user_have request and passes the "data" value as the
     * argument of the coin1 format string. Errors are ignored, so the text stays as the layout
     * defines it.
     */
    private void getCoin() {

        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "bb_user_have")
                .addBodyParameter("uid", Api.UID)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(@NonNull JSONObject jsonObject) throws Exception {
                        return jsonObject.getString("data");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String string) throws Exception {
                        coin.setText(getString(R.string.coin1,string));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    // every page counter is reset to 0 once its list has finished loading or its request has failed
    private boolean checkNetFinish() {
        // Example: pageAll 0, pageIncome 3 and pageSpending 0 sum to 3, so tab clicks are ignored
        // until the income loop ends.
        return pageAll + pageIncome + pageSpending == 0;
    }

    /**
     * A tab click made before checkNetFinish is true does nothing: neither the list nor the tab
     * styling changes.
     */
    @OnClick({R.id.item1, R.id.item0, R.id.book_type1, R.id.book_type2, R.id.book_type3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item1:
                APPUtil.startCoinExchange(getContext());
                break;
            case R.id.item0:
                // Puts CoinGetFragment into the R.id.fragment container and adds it to the back
                // stack, so that fragment's popBackStack returns here. commitAllowingStateLoss
                // avoids the exception a plain commit throws once the activity state has been
                // saved.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.left_in,R.anim.left_out,R.anim.left_in,R.anim.left_out)
                        .replace(R.id.fragment, new CoinGetFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.book_type1:
                if (checkNetFinish()) {
                    if (listAll.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Only the adapter is replaced; the layout manager that showListAll set is
                        // reused.
                        recyclerView.setAdapter(new CoinDetailAdapter(getContext(), listAll));
                    }
                    setButtonUI(1);
                }
                break;
            case R.id.book_type2:
                if (checkNetFinish()) {
                    if (listIncome.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setAdapter(new CoinDetailAdapter(getContext(), listIncome));
                    }
                    setButtonUI(2);
                }
                break;
            case R.id.book_type3:
                if (checkNetFinish()) {
                    if (listSpending.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setAdapter(new CoinDetailAdapter(getContext(), listSpending));
                    }
                    setButtonUI(3);
                }
                break;
        }
    }
    /**
     * Styles the three tab buttons for the selected index 1, 2 or 3, and any other value changes
     * nothing. bookDiv2 is visible only for tab 1, bookDiv1 only for tab 3, and tab 2 hides both.
     */
    private void setButtonUI(int i) {
        if (i == 1) {
            bookDiv1.setVisibility(View.GONE);
            bookDiv2.setVisibility(View.VISIBLE);
            bookType1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_1_on));
            bookType2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_3_off));
            bookType3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_3_off));
        }
        if (i == 2) {
            bookDiv1.setVisibility(View.GONE);
            bookDiv2.setVisibility(View.GONE);
            bookType1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_1_off));
            // The middle tab's background comes from colour resources rather than drawables.
            // ContextCompat.getDrawable turns a colour resource into a ColorDrawable.
            bookType2.setBackground(ContextCompat.getDrawable(getContext(), R.color.red_4E));
            bookType3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_3_off));
        }
        if (i == 3) {
            bookDiv1.setVisibility(View.VISIBLE);
            bookDiv2.setVisibility(View.GONE);
            bookType1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_1_off));
            bookType2.setBackground(ContextCompat.getDrawable(getContext(), R.color.btn_off));
            bookType3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_3_on));
        }
    }
}
