/*
 * Shows search results as list rows. It reuses the item_book_in layout, with BookSearchHolder for
 * each row. Each bind fills the row from a BookSearch entry. The contact fields are masked through
 * StringUtil.hideInfo by a login flag, read once from Api.UID when the adapter is built. Unlike
 * BookAdapter, a row tap opens the detail screen only when logged in; otherwise it goes to the
 * login flow. The go-mall button needs a login check too.
 */
package com.garratro.sale.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratro.sale.R;
import com.garratro.sale.entity.BookSearch;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookSearchAdapter extends RecyclerView.Adapter<BookSearchHolder> {

    private Context           context;
    private List<BookSearch> list = new ArrayList<>();
    /**
     * Set once in the constructor, so a login made while this adapter is alive shows only once a
     * new adapter is built.
     */
    private boolean isLogin;

    public BookSearchAdapter(Context context, List<BookSearch> list) {
        this.context = context;
        // Kept by reference, not copied; getItemCount treats null as empty.
        this.list = list;
        isLogin = !TextUtils.isEmpty(Api.UID);
    }

    @Override public BookSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_in, parent, false);
        return new BookSearchHolder(view);
    }

    @Override public void onBindViewHolder(BookSearchHolder holder, int position) {
        final BookSearch entity = list.get(position);

        // The detail text is set with no check and no prefix, so an empty detail gives an empty
        // line. Clearing vg first keeps a recycled row to one line.
        TextView view = (TextView) View.inflate(context, R.layout.view_book_text_view, null);
        view.setText(StringUtil.deleteEnter(entity.getDetail()));
        holder.vg.removeAllViews();
        holder.vg.addView(view);

        holder.name.setText(entity.getName());// 公司名
        holder.fresco.setImageURI(Api.getLogoWithDefault(entity.getImg()));// logo

        holder.tel.setText(StringUtil.hideInfo(isLogin, entity.getLandline()));
        holder.phone.setText(StringUtil.hideInfo(isLogin, entity.getMobile()));
        holder.qq.setText(StringUtil.hideInfo(isLogin, entity.getQQ()));

        // The area string is shown as it is, with no LocationUtil lookup.
        holder.local.setText(entity.getArea());// 地址

        setGoMall(holder, entity);

        ViewUtil.setPZSImage(entity.getPZS(), holder.div0, holder.div1, holder.div2);

        // isLogin is the same for every row, so either all rows show this prompt or none do.
        if(!isLogin){
            holder.toast.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The check uses the flag taken at construction, not the login state at the time
                // of the tap.
                if (isLogin) {
                    APPUtil.startBookDetail(context, entity.getEntcode());
                } else {
                    APPUtil.noUIDStartLogin(context);
                }
            }
        });
    }

    /**
     * Hidden when there is no site domain. On a tap the domain is read again, and the page opens
     * only when APPUtil.noUIDStartLogin returns false.
     */
    private void setGoMall(BookSearchHolder holder, final BookSearch entity) {
        String url = entity.getSiteDomain();
        if (TextUtils.isEmpty(url)) {
            holder.goMall.setVisibility(View.GONE);
        } else {
            holder.goMall.setVisibility(View.VISIBLE);
        }
        holder.goMall.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!APPUtil.noUIDStartLogin(context)) {
                    String url = entity.getSiteDomain();
                    APPUtil.startWebActivity(context, Api.getMallUrl(url));
                }
            }
        });
    }

    @Override public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
