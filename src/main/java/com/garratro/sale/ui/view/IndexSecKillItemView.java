/*
 * A flash-sale card that shows an IndexSecKill's images, price range and company, plus a
 * once-per-second countdown to its end time. updateUI fills the views, sets the click target and
 * starts a new interval subscription. The remaining time lives in dif: it is computed on the first
 * tick and lowered by 1000 ms on each tick. Detaching disposes the count and reattaching restarts
 * it from the stored entity, so entity, dif and disposable carry state between these callbacks.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.IndexSecKill;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class IndexSecKillItemView extends FrameLayout {
    @BindView(R.id.fresco)
    SimpleDraweeView fresco;
    @BindView(R.id.max_price)
    TextView maxPrice;
    @BindView(R.id.min_price)
    TextView minPrice;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.time)
    TextView time;
    /**
     * Remaining milliseconds; null means the next tick re-reads it from the entry's end time.
     */
    private Long dif;
    private Disposable disposable;
    /**
     * The last entry shown, kept so that reattaching can rebuild the card and its count.
     */
    private IndexSecKill entity;

    public IndexSecKillItemView(@NonNull Context context) {
        super(context);
    }

    public IndexSecKillItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_index_seckill, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void updateUI(final IndexSecKill indexSecKill) {
        entity = indexSecKill;
        fresco.setImageURI(Api.getFirstImage(indexSecKill.getProductImg()));
        maxPrice.setText("¥ " + StringUtil.formatPrice(indexSecKill.getRetailPriceMax()));
        minPrice.setText("¥ " + StringUtil.formatPrice(indexSecKill.getRetailPriceMin()));
        logo.setImageURI(Api.getFirstImage(indexSecKill.getLogo()));
        company.setText(indexSecKill.getCompany());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty site domain, a tap does nothing.
                if (!TextUtils.isEmpty(indexSecKill.getSiteDomain())) {

                    final String commodityUrl = Api.getCommodityUrl(indexSecKill.getSiteDomain(), indexSecKill.getProductCode());
                    APPUtil.startWebActivity(getContext(), commodityUrl);
                }
            }
        });
        // Countdown to the end time, updated once per second; a new item stops the old count
        if (disposable != null) {
            disposable.dispose();
        }
        // Cleared so that the first tick reads the new entry's end time rather than continuing the
        // old count.
        dif = null;
        // The interval first fires after one second, so the time view keeps its previous text
        // until then. The first tick fetches the difference and subtracts 1000: for example,
        // 90,061,000 ms becomes 90,060,000 ms, shown as 1 day, 1 hour, 1 minute and 0 seconds.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        if (dif == null) {
                            dif = TimeUtil.getTimeDif(indexSecKill.getEndTime());
                        }
                        dif = dif - 1000;
                        String time = TimeUtil.getDay(dif) + "天 " + TimeUtil.getHour(dif) + ":" + TimeUtil.getMinute(dif) + ":" + TimeUtil.getSeconds(dif);
                        return time;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String time) throws Exception {
                        // Qualified because the parameter time shadows the field of the same name.
                        IndexSecKillItemView.this.time.setText(time);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the count, and the last shown text stays.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the home list detaches its header when its rows change: count on from the clock again
        if (disposable != null && disposable.isDisposed()) {
            dif = null;
            updateUI(entity);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks while off screen; the entry and views are kept for a later reattach.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
