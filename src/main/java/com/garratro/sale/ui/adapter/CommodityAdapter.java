/*
 * Shows products in one of four layouts, chosen by the type string given at construction. Each
 * bind fills images, names and a sale count. Flash-sale types show the retail price and a
 * countdown that ticks each second. Hot-sale types show the wholesale price. Each countdown is an
 * RxJava subscription. It is stored on its holder, so a rebind can stop the old one, and in
 * disposableList, so clearDispose can stop them all. The owner must call clearDispose when the
 * list is no longer shown, or the timers keep running.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.Commodity;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityHolder> {

    /**
     * Values for the type argument. The two SEC types turn on the countdown, and the GRID/LINE
     * prefix picks the grid or single-column layout.
     */
    public final static String GRID_SEC   = "GRID_SEC";// 网格 秒杀
    public final static String LINE_SEC   = "LINE_SEC";// 单列 秒杀
    public static final String LINE_HOT   = "LINE_HOT";// 单列 热卖
    public static final String GRID_HOT   = "GRID_HOT";// 网格 热卖

    private Context                 context;
    private List<Commodity> list = new ArrayList<>();
    private String type;
    /**
     * Gains one entry each time a countdown starts, and is emptied only by clearDispose.
     */
    private List<Disposable> disposableList = new ArrayList<>();

    public CommodityAdapter(Context context, List<Commodity> list, String type) {
        this.context = context;
        // The items are copied, so the caller's list can change without affecting this adapter.
        this.list.addAll(list);
        this.type = type;
    }

    /**
     * type must equal one of the four constants, since each branch inflates a different layout and
     * no other value inflates any.
     */
    @Override public CommodityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (GRID_SEC.equals(type)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sec_kill_grid, parent, false);
        } else if (LINE_SEC.equals(type)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sec_kill_line, parent, false);
        } else if (LINE_HOT.equals(type)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sec_hot_line, parent, false);
        } else if (GRID_HOT.equals(type)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sec_hot_grid, parent, false);
        }
        CommodityHolder holder = new CommodityHolder(view);
        return holder;
    }

    @Override public void onBindViewHolder(CommodityHolder holder, int position) {
        final Commodity entity = list.get(position);
        holder.fresco.setImageURI(Api.getFirstImage(entity.getProductImg()));
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.company.setText(entity.getCompany());
        holder.name.setText(entity.getProductName());
        // Sold and virtual-sold counts are added before display, so 12 and 30 show as 已售42件.
        holder.sale.setText("已售" + (Integer.valueOf(entity.getSaleNum()) + Integer.valueOf(entity.getVirtualSaleNum())) + "件");
        if (GRID_SEC.equals(type) || LINE_SEC.equals(type)) {
            // a recycled row stops the countdown of the product it showed before
            if (holder.disposable != null) {
                holder.disposable.dispose();
            }
            // maxPrice is hidden in both branches, so only one price line ever shows.
            holder.maxPrice.setVisibility(View.GONE);
            holder.minPrice.setText("¥ " + entity.getRetailPriceMin());// 秒杀价
            // Items whose end time has passed start no timer.
            if (TimeUtil.getTimeMillis(entity.getEndTime()) > System.currentTimeMillis()) {
                startCountDown(holder, entity);
            }
        } else {
            holder.minPrice.setText("批发价: ¥" + entity.getWholesalePriceMin());
            holder.maxPrice.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Rows with no site domain do nothing on tap.
                if (!TextUtils.isEmpty(entity.getSiteDomain())) {
                    String s = Api.getCommodityUrl(entity.getSiteDomain(), entity.getProductCode());
                    APPUtil.startWebActivity(context, s);
                }
            }
        });
    }

    /**
     * interval emits 0, 1, 2 and so on, with the first value after one second. Each tick takes the
     * TimeUtil.getTimeDif value for the end time and subtracts the tick count. The result is split
     * into seconds, minutes, hours and days on a new thread, then written to time0 through time3
     * on the main thread. So the list order must match the order of the views.
     */
    private void startCountDown(final CommodityHolder holder, final Commodity entity) {
        Disposable disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .map(new Function<Long, List<String>>() {
                    @Override public List<String> apply(Long aLong) throws Exception {
                        Long dif = TimeUtil.getTimeDif(entity.getEndTime());
                        dif -= aLong;
                        List<String> strings = new ArrayList<>();
                        strings.add(TimeUtil.getSeconds(dif));
                        strings.add(TimeUtil.getMinute(dif));
                        strings.add(TimeUtil.getHour(dif));
                        strings.add(TimeUtil.getDay(dif));
                        return strings;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override public void accept(List<String> strings) throws Exception {
                        holder.time0.setText(strings.get(0));
                        holder.time1.setText(strings.get(1));
                        holder.time2.setText(strings.get(2));
                        holder.time3.setText(strings.get(3));
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer is given, so RxJava does not raise an unhandled-error
                    // exception when a tick fails.
                    @Override public void accept(Throwable throwable) throws Exception {
                        // 发生错误
                    }
                });

        // Stored in two places: the list lets clearDispose stop every timer, and the holder field
        // lets a rebind of this row stop its previous one.
        disposableList.add(disposable);
        holder.disposable = disposable;
    }

    /**
     * Stops every countdown started so far and empties the list. Disposing a subscription that is
     * already disposed does nothing, so timers that a rebind has already stopped cause no harm.
     */
    public void clearDispose() {
        for (Disposable disposable : disposableList) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        disposableList.clear();
    }

    @Override public int getItemCount() {
        // No null check is needed, because the list is created on construction and only ever
        // filled by copy.
        return list.size();
    }
}
