/*
 * Shows Discover posts as RecyclerView rows with the poster's image, name, view count, text,
 * images and post time. The text starts folded to MAX_LINES, and a more toggle, wired once per
 * holder, switches it between folded and unfolded. Each bind resets the fold and hides the toggle
 * when the laid-out text has fewer lines than the fold. A product block appears only when the post
 * has both a product link and a name. After showDelete is called, each bound row shows a delete
 * button that confirms, posts my_discovery_del and, on code "0", removes the post from the shared
 * list.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garratro.sale.R;
import com.garratro.sale.entity.Discover;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverRecyclerHolder> {
    private Context context;
    private List<Discover> list = new ArrayList<>();
    /**
     * False until showDelete is called; nothing in this class sets it back.
     */
    private boolean showDelete;

    public DiscoverAdapter(Context context, List<Discover> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DiscoverRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover, parent, false);
        final DiscoverRecyclerHolder holder = new DiscoverRecyclerHolder(view);
        // Set once per holder because the view keeps its paint across rebinds; setFlags replaces
        // every paint flag with the underline flag alone.
        holder.discoverDiv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The toggle listener is attached per holder rather than per bind because it only reads
        // the holder's own views; the current max line count tells which state the row is in.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detail.getMaxLines() == MAX_LINES) {
                    // Unfolding raises the limit to 9999 lines, and folding goes back to
                    // MAX_LINES, which is what the check above compares against.
                    holder.detail.setMaxLines(9999);
                    holder.more.setText(context.getString(R.string.discover6));
                    holder.more.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.arr_up_red), null, null, null);
                } else {
                    holder.more.setText(context.getString(R.string.discover5));
                    holder.detail.setMaxLines(MAX_LINES);
                    holder.more.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.arr_down_red), null, null, null);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final DiscoverRecyclerHolder holder, int position) {
        final Discover entity = list.get(position);
        holder.head.setImageURI(Api.getFirstImage(entity.getLogo()));
        holder.company.setText(entity.getName());
        holder.watch.setText(String.valueOf(entity.getClickNum()));
        holder.detail.setText(String.valueOf(entity.getDetail()));
        // a recycled row starts folded
        holder.detail.setMaxLines(MAX_LINES);
        // Label and down arrow are reset with the fold so a recycled row that was unfolded does
        // not show the "fold" label.
        holder.more.setText(context.getString(R.string.discover5));
        holder.more.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.arr_down_red), null, null, null);

        //文字达到折叠行数时才显示展开按钮（排版后才有行数）
        holder.detail.post(new Runnable() {
            @Override
            public void run() {
                // With MAX_LINES of 3, a line count of 2 hides the toggle, while 3 or more shows
                // it, so a text of exactly 3 lines still gets the toggle.
                if (holder.detail.getLineCount() < MAX_LINES) {
                    holder.more.setVisibility(View.GONE);
                } else {
                    holder.more.setVisibility(View.VISIBLE);
                }
            }
        });

        // getlisgImg must not be null here because size() is called on it to size the String array
        // handed to updateUI.
        holder.discoverImageView.updateUI(entity.getlisgImg().toArray(new String[entity.getlisgImg().size()]));
        holder.time.setText(TimeUtil.getDiscoverTime(entity.getCreateTime()));

        //下面的商品
        if (!TextUtils.isEmpty(entity.getSplink()) && !TextUtils.isEmpty(entity.getSpname())) {
            holder.viewExtra.setVisibility(View.VISIBLE);
            // Both prices go through StringUtil.formatPrice before being joined with their labels.
            holder.price.setText("零售价： " + StringUtil.formatPrice(entity.getRetailPrice()) + "  批发价： " + StringUtil.formatPrice(entity.getWhosePrice()));
            holder.discoverDiv1.setText(entity.getSpname());
            // The product name opens the product link in the web activity, apart from the row tap,
            // which opens the post detail.
            holder.discoverDiv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPUtil.startWebActivity(context, entity.getSplink());
                }
            });
        } else {
            holder.viewExtra.setVisibility(View.GONE);
        }


        // Only with showDelete on does the bind touch the delete view; otherwise its visibility
        // and listener come from the layout.
        if (showDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckDialog.showCheckDialog(context, "确认删除", new CheckDialog.CheckDialogPick() {
                        @Override
                        public void ok() {
                            doNetDelete(entity);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the post id as a string.
                APPUtil.startDiscoverDetail(context, String.valueOf(entity.getId()));
            }
        });

    }


    /**
     * Posts my_discovery_del for the entry's id; the map step pulls out code on the IO thread, so
     * only a String reaches the main thread. Code "0" shows the OK toast, removes the entry and
     * redraws every row; any other code, a missing code key or a network failure shows the error
     * toast and keeps the entry.
     */
    private void doNetDelete(final Discover entity) {
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "my_discovery_del")
                .addBodyParameter("uid", Api.UID)
                .addBodyParameter("id", String.valueOf(entity.getId()))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) throws Exception {
                        return jsonObject.getString("code");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if ("0".equals(s)) {
                            APPUtil.showOKToast();
                            list.remove(entity);
                            notifyDataSetChanged();
                        } else {
                            APPUtil.showErrToast();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                });

    }


    /**
     * Returns a new listener on each call; a click only shows a fixed hint toast.
     */
    private View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtil.showToast("长按删除");
            }
        };
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Fold height for post text, used as the initial limit, as the toggle's state test and as the
     * threshold for showing the toggle.
     */
    private static final int MAX_LINES = 3;

    /**
     * Rows already on screen show the delete button only after they are bound again.
     */
    public void showDelete() {
        this.showDelete = true;
    }
}
