/*
 * Banner page holder for IndexBanner items. createView inflates the layout and binds five views.
 * UpdateUI then writes the company name, the logo and the label images for each position.
 */
package com.garratro.sale.entity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.ViewUtil;

public class IndexBannerHolder2 implements Holder<IndexBanner> {

    /**
     * Bound fields are package-private so that IndexBannerHolder2_ViewBinding, in the same
     * package, can assign them.
     */
    @BindView(R.id.imageView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.index_banner_text)
    TextView indexBannerText;
    @BindView(R.id.div0)
    ImageView div0;
    @BindView(R.id.div1)
    ImageView div1;
    @BindView(R.id.div2)
    ImageView div2;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_index_banner2, null);
        // Fills the annotated fields; UpdateUI dereferences them, so it must come after this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, IndexBanner data) {
        indexBannerText.setText(data.getCompany());
        simpleDraweeView.setImageURI(Api.getLogoWithDefault(data.getLogo()));
        ViewUtil.setPZSImage(data.getEntLabel(), div0, div1, div2);
    }

}
