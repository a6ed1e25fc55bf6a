/*
 * Banner page holder for ADEntity items: it shows the item's image and, on click, opens the item's
 * link in a web activity.
 */
package com.garratro.sale.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;

public class IndexBannerHolderT implements Holder<ADEntity> {
    private SimpleDraweeView simpleDraweeView;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.item_index_banner1, null);
        simpleDraweeView = view.findViewById(R.id.simple_drawee_view);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, final ADEntity entity) {
        // The image URI is whatever Api.getFirstImage returns for the AdImg string.
        simpleDraweeView.setImageURI(Api.getFirstImage(entity.getAdImg()));
        // A click listener is attached only when AdImg is non-empty.
        if (!TextUtils.isEmpty(entity.getAdImg())) {
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read from the captured entity when the click happens, and an
                    // empty or null link makes the click do nothing.
                    if (!TextUtils.isEmpty(entity.getLinkUrl())) {
                        APPUtil.startWebActivity(simpleDraweeView.getContext(), entity.getLinkUrl());
                    }
                }
            });
        }
    }
}
