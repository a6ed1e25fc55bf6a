/*
 * Screen for earning coins. It loads the index_ads list, keeps the entries that
 * ADEntity.getBannerAD returns and shows them in an auto-turning banner. Two of the three tiles
 * start other screens through APPUtil. The third instead finishes the host activity and posts an
 * EventToMainPage(3) event on the default EventBus. Request failures are ignored, which leaves the
 * banner without pages.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADEntity;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CoinGetFragment extends BaseFragment {
    @BindView(R.id.banner)
    ConvenientBanner banner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_coin, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This request sends only version, token and t, without the uid that the coin requests
        // include.
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "index_ads")
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<ADEntity>>() {
                    @Override
                    public List<ADEntity> apply(@NonNull JSONObject jsonObject) throws Exception {
                        // Although map comes before subscribeOn in the chain, subscribeOn moves
                        // the whole upstream onto its scheduler, so both the request and this
                        // parsing run on the io scheduler.
                        return JsonUtil.getObjects(jsonObject.getString("data"),ADEntity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ADEntity>>() {
                    @Override
                    public void accept(@NonNull List<ADEntity> ads) throws Exception {
                        // This runs on the main thread because of observeOn, which the banner
                        // calls in updateBanner need.
                        updateBanner(ADEntity.getBannerAD(ads));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * startTurning(3500) sets the auto-scroll interval to 3500 milliseconds. setPages then
     * supplies a factory that makes one IndexBannerHolderT per page and returns the banner, so the
     * indicator and click-listener calls can be chained onto it.
     */
    private void updateBanner(List<ADEntity> ads) {
        banner.startTurning(3500);
        banner.setPages(new CBViewHolderCreator<IndexBannerHolderT>() {
            @Override
            public IndexBannerHolderT createHolder() {
                return new IndexBannerHolderT();
            }
        }, ads)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    @OnClick(R.id.app_back)
    public void back() {
        // Returns to the previous back stack entry, for example CoinDetailFragment when it opened
        // this screen.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick({R.id.div1, R.id.div2, R.id.div3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.div1:
                APPUtil.startRecommend(getActivity());
                break;
            case R.id.div2:
                APPUtil.startPostDemand(getActivity());
                break;
            case R.id.div3:
                // The activity is finished before the event is posted. The event carries the value
                // 3, and what happens next depends on whatever subscribes to EventToMainPage.
                getActivity().finish();
                EventBus.getDefault().post(new EventToMainPage(3));
                break;
        }
    }
}
