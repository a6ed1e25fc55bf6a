/*
 * Shows the detail of one discovery entry. When the view is created it posts a discovery_detail
 * request for the id given to setId, which therefore has to be set first. It parses "data" into a
 * DiscoverDetail and, on the main thread, fills the logo, company, category, age in days, detail
 * text, up to nine thumbnails and an auto-turning banner. The home and back buttons both finish
 * the host activity, and home first posts an EventToMainPage(0) on the default EventBus.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garratro.sale.entity.BannerDefaultHolder;
import com.garratro.sale.entity.DiscoverDetail;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DiscoverDetailFragment extends BaseFragment {


    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.item0)
    TextView item0;
    @BindView(R.id.item1)
    TextView item1;
    /**
     * Thumbnail slots in order: the n-th image URL goes to the n-th view, so at most nine images
     * appear as thumbnails.
     */
    @BindViews({R.id.div0, R.id.div1, R.id.div2, R.id.div3, R.id.div4, R.id.div5, R.id.div6, R.id.div7, R.id.div8})
    List<SimpleDraweeView> frescos;
    /**
     * Interval in milliseconds between automatic banner page turns, passed to startTurning.
     */
    private static final int BANNER_TIME = 3500;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.app_back)
    TextView appBack;
    @BindView(R.id.home)
    ImageView home;
    @BindView(R.id.company)
    TextView company;

    /**
     * Sent as the request's id parameter; it is read only once, when the view is created.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs once per view creation, and its result is not kept beyond the views it
        // fills.
        Rx2AndroidNetworking.post("https://api.shop.example/service/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "discovery_detail")
                .addBodyParameter("id", id)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, DiscoverDetail>() {
                    @Override
                    public DiscoverDetail apply(JSONObject jsonObject) throws Exception {
                        // "data" is parsed as a single object here, not as an array.
                        return JsonUtil.getObject(jsonObject.getString("data"), DiscoverDetail.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiscoverDetail>() {
                    @Override
                    public void accept(DiscoverDetail entity) throws Exception {
                        // disImg holds comma-separated image URLs, so "a,b,c" fills div0 to div2;
                        // with twelve URLs the loop stops at nine, because of frescos.size().
                        String[] urls = entity.getDisImg().split(",");
                        for (int i = 0; i < urls.length && i < frescos.size(); i++) {
                            // Only the slots that get used are made visible; the others keep the
                            // visibility set in the layout.
                            frescos.get(i).setVisibility(View.VISIBLE);
                            frescos.get(i).setImageURI(Api.getFirstImage(urls[i]));
                        }
                        head.setImageURI(Api.getFirstImage(entity.getLogo()));
                        company.setText(entity.getCompany());
                        display.setText(entity.getCategoryName());
                        // The difference from the creation time is turned into whole days and a
                        // fixed suffix meaning "days ago" is appended, so 3 days shows "3"
                        // followed by that suffix.
                        time.setText(TimeUtil.getDay(TimeUtil.getTimeDif(entity.getCreateTime())) + "天前发布");

                        item0.setText(entity.getDetail());
                        // item1 shows the same detail with every carriage return and newline
                        // removed, so "a\r\nb" becomes "ab", while item0 keeps the line breaks.
                        item1.setText(entity.getDetail().replaceAll("\r|\n", ""));
                        banner.startTurning(BANNER_TIME);
                        banner.setPages(new CBViewHolderCreator<BannerDefaultHolder>() {
                            @Override
                            public BannerDefaultHolder createHolder() {
                                return new BannerDefaultHolder();
                            }
                        }, Api.getImageList(entity.getDisImg()))
                                .setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                                .setOnItemClickListener(new OnItemClickListener() {
                                    // Tapping a banner page does nothing.
                                    @Override
                                    public void onItemClick(int position) {
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Both buttons close the hosting activity; home also posts EventToMainPage(0) before
     * finishing.
     */
    @OnClick({R.id.home, R.id.app_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                EventBus.getDefault().post(new EventToMainPage(0));
                getActivity().finish();
                break;
            case R.id.app_back:
                getActivity().finish();
                break;
        }
    }
}
