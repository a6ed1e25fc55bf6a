/*
 * Shows company entries as list rows built from the item_book_in layout, one BookRecyclerHolder
 * per row. Each bind fills the row from a BookNewIn entry. The phone, mobile and QQ fields go
 * through StringUtil.hideInfo with a login flag. That flag is read once, from Api.UID, when the
 * adapter is built. Tapping a row opens the company detail screen. The go-mall button opens the
 * shop's web page only after APPUtil.noUIDStartLogin lets the tap through.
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
import com.garratro.sale.entity.BookNewIn;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.LocationUtil;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookRecyclerHolder> {
    private Context context;
    private List<BookNewIn> list = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime, so a login after construction shows only once a new
     * adapter is built.
     */
    private boolean isLogin;

    public BookAdapter(Context context, List<BookNewIn> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes to it appear after a
        // notify call; a null list gives zero rows.
        this.list = list;
        isLogin = !TextUtils.isEmpty(Api.UID);
    }

    @Override public BookRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_in, parent, false);
        return new BookRecyclerHolder(view);
    }

    @Override public void onBindViewHolder(BookRecyclerHolder holder, int position) {
        final BookNewIn entity = list.get(position);

        // 主营
        TextView textView = (TextView) View.inflate(context, R.layout.view_book_text_view, null);
        String s = StringUtil.deleteEnter(entity.getEntSub());
        if (!TextUtils.isEmpty(s)) {
            textView.setText("公司主营: " + s);
        }
        holder.vg.removeAllViews();
        holder.vg.addView(textView);

        holder.name.setText(entity.getCompany());// 公司名
        holder.fresco.setImageURI(Api.getLogoWithDefault(entity.getLogo()));// logo

        // The same isLogin flag goes to each of the three contact fields, so they are all masked
        // or all shown together.
        holder.tel.setText(StringUtil.hideInfo(isLogin, entity.getCTel()));
        holder.phone.setText(StringUtil.hideInfo(isLogin, entity.getMobile()));
        holder.qq.setText(StringUtil.hideInfo(isLogin, entity.getQQ()));

        holder.local.setText(LocationUtil.getInstance().getBookLocation(entity));// 地址

        ViewUtil.setPZSImage(entity.getEntLabel(), holder.div0, holder.div1, holder.div2);

        setGoMall(holder, entity);

        // Because isLogin is the same for every row, either every row shows this prompt or none
        // does.
        if (!isLogin) {
            holder.toast.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                APPUtil.startBookDetail(context, entity.getEntCode());
            }
        });
    }

    /**
     * The button is hidden when the entry has no site domain. The click handler reads the domain
     * again from the entity and opens the mall URL only when APPUtil.noUIDStartLogin returns
     * false.
     */
    private void setGoMall(BookRecyclerHolder holder, final BookNewIn entity) {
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
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }
}
