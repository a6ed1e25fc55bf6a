/*
 * Shows a list of Demand3 entries as RecyclerView rows inflated from item_demand4, each with a
 * logo, texts, a status and a creation time. A row tap opens the demand detail and the next button
 * opens the offer price screen, both keyed by the entry's need code. The delete button first asks
 * for confirmation, then posts a my_need_del request with the token and UID from Api. On a "0"
 * code the entry is removed from the list and every row is redrawn. The constructor keeps the
 * caller's list reference, so the caller sees the same removals.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand3;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DemandAdapter4 extends RecyclerView.Adapter<Demand4RecyclerHolder> {
    private Context context;
    /**
     * The ArrayList initializer is replaced by the constructor argument, so a null argument leaves
     * this field null, which getItemCount counts as zero rows.
     */
    private List<Demand3> list = new ArrayList<>();

    public DemandAdapter4(Context context, List<Demand3> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Demand4RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes the parent's layout params without attaching the view,
        // since RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_demand4, parent, false);
        return new Demand4RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final Demand4RecyclerHolder holder, int position) {
        // entity is final so the listeners below capture this row's entry; all three listeners are
        // set again on each bind, so a recycled holder does not keep an earlier entry's actions.
        final Demand3 entity = list.get(position);
        holder.company.setText(entity.getName());
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.detail.setText(entity.getSpname());
        holder.has.setText(entity.getBjNum() + "条信息");
        holder.div.setText(entity.getCatename());
        holder.time2.setText(entity.getEndTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDemandDetail(context, entity.getNeedCode());
            }
        });
        holder.state.setText(entity.getStatus());
        // The creation time goes through TimeUtil.getTimeString, while the end time on time2 is
        // shown as getEndTime returns it.
        holder.time0.setText(TimeUtil.getTimeString(entity.getCreateTime()));
        // The next button label and the has text both carry getBjNum.
        holder.next.setText("查看报价" + entity.getBjNum());

        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startOfferPrice(context, entity.getNeedCode());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckDialog.showCheckDialog(context, "确认删除", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        // The request runs on the IO scheduler and its result is handled on the
                        // main thread, where the list and the adapter may be changed.
                        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                                .addBodyParameter("version", "1.0.0.0")
                                .addBodyParameter("token", Api.Token)
                                .addBodyParameter("t", "my_need_del")
                                .addBodyParameter("needcode", entity.getNeedCode())
                                .addBodyParameter("uid", Api.UID)
                                .build()
                                .getJSONObjectObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject) throws Exception {
                                        // Only a code of "0" removes the entry; list.remove drops
                                        // the first element equal to it by Demand3's equals, and a
                                        // missing code key makes getString throw JSONException.
                                        if ("0".equals(jsonObject.getString("code"))) {
                                            list.remove(entity);
                                            // A full redraw rebinds every row, so the rows after
                                            // the removed one show their new entries.
                                            notifyDataSetChanged();
                                        }
                                        // The server's msg is toasted whether or not the code was
                                        // "0".
                                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A network or parsing failure shows the generic error
                                        // toast and leaves the list untouched.
                                        APPUtil.showErrToast();
                                    }
                                });

                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
