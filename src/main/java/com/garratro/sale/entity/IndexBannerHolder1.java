/*
 * Banner page holder that inflates an image layout and loads each page's string as the image URI.
 */
package com.garratro.sale.entity;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;

public class IndexBannerHolder1 implements Holder<String> {

    private SimpleDraweeView simpleDraweeView;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_index_banner1, null);
        // Set only in createView, so UpdateUI works only after createView has run on this holder.
        simpleDraweeView = view.findViewById(R.id.simple_drawee_view);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        simpleDraweeView.setImageURI(data);
    }
}
