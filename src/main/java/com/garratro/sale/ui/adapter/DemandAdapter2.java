/*
 * Shows Demand entities as item_demand2 rows, each with a delete control and a link to its price
 * offers. Binding fills the row and sets three click listeners. The row opens the demand detail,
 * next opens the offers, and delete asks for confirmation before posting a deletion request. When
 * the server answers with code "0", the entity is removed from the shared list and every row is
 * redrawn. The server's msg is shown as a toast whatever the code.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garratro.sale.R;
import com.garratro.sale.entity.Demand;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DemandAdapter2 extends RecyclerView.Adapter<Demand2RecyclerHolder> {
    /**
     * Replaced by the caller's list in the constructor, so a deletion below also removes the
     * entity from that same list object.
     */
    private List<Demand> list = new ArrayList<>();
    private Context context;

    public DemandAdapter2(Context context, List<Demand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Demand2RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_demand2, parent, false);
        return new Demand2RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final Demand2RecyclerHolder holder, int position) {
        final Demand entity = list.get(position);
        holder.company.setText(entity.getName());
        holder.logo.setImageURI(Api.getFirstImage(entity.getLogo()));
        // Joins the spname, two spaces, the XqNum value and a fixed suffix.
        holder.detail.setText(entity.getSpname() + "  " + entity.getXqNum() + "台等");
        holder.has.setText(entity.getBjNum() + "条信息");
        holder.div.setText(entity.getCatename());
        holder.watch.setText(entity.getBjNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startDemandDetail(context, entity.getNeedCode());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the dialog calls ok. The cancel callback does nothing.
                CheckDialog.showCheckDialog(context, "确认删除", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        // Posts a form with the token and UID from Api, the action name and this
                        // entity's need code. The request runs on the io scheduler and the result
                        // arrives on the main thread. The callback needs the main thread because
                        // it changes the list, notifies the adapter and shows a toast.
                        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                                .addBodyParameter("version", "1.0.0.0")
                                .addBodyParameter("token", Api.Token)
                                .addBodyParameter("t", "my_need_del")
                                .addBodyParameter("needcode", entity.getNeedCode())
                                .addBodyParameter("uid", Api.UID)
                                .build()
                                .getJSONObjectObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Consumer<JSONObject>() {
                                            @Override
                                            public void accept(JSONObject jsonObject) throws Exception {
                                                // Removes by object, not by position, because the
                                                // position captured at bind time can be stale once
                                                // other rows were deleted. A missing code or msg key
                                                // makes getString throw, and RxJava then passes the
                                                // exception to the error consumer.
                                                if ("0".equals(jsonObject.getString("code"))) {
                                                    list.remove(entity);
                                                    // Redraws all rows, so positions and the item count
                                                    // match the shorter list.
                                                    notifyDataSetChanged();
                                                }
                                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // Network and parse failures reach this consumer and
                                                // leave the list unchanged.
                                                APPUtil.showErrToast();
                                            }
                                        }
                                );
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        // This label uses ClickNum, while the has and watch views show BjNum.
        holder.next.setText("查看报价" + entity.getClickNum());
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.startOfferPrice(context, entity.getNeedCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
