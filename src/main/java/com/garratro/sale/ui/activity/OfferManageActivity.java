/*
 * Lists the current user's offers. onCreate binds ac_offer_manage and posts a "my_offers" request
 * carrying the token and Api.UID. It parses the response's "data" array into OfferCard objects
 * and, on the main thread, inflates one item_offer_card view per offer into the content layout.
 * The request runs once each time the activity is created, and the back button closes the screen.
 */
package com.garratro.sale.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.OfferCard;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class OfferManageActivity extends BaseActivity {
    @BindView(R.id.content)
    LinearLayout content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_offer_manage);
        ButterKnife.bind(this);
        Rx2AndroidNetworking.post("https://api.shop.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "my_offers")
                .addBodyParameter("uid", Api.UID)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<OfferCard>>() {
                    @Override
                    public List<OfferCard> apply(JSONObject response) throws Exception {
                        return JsonUtil.getObjects(response.getString("data"), OfferCard[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OfferCard>>() {
                    @Override
                    public void accept(List<OfferCard> offers) throws Exception {
                        // Cards are added in the order the server returned them; an empty array
                        // adds none.
                        for (OfferCard entity : offers) {
                            View view = View.inflate(OfferManageActivity.this, R.layout.item_offer_card, null);
                            ((TextView) view.findViewById(R.id.item0)).setText(entity.getName());
                            ((TextView) view.findViewById(R.id.item1)).setText("报价: " + entity.getPrice() + "元");
                            ((TextView) view.findViewById(R.id.item2)).setText("备注: " + entity.getRemark());
                            ((TextView) view.findViewById(R.id.item3)).setText(entity.getTimeMs());
                            SimpleDraweeView draweeView = view.findViewById(R.id.fresco);
                            // Only the first image taken from the logo value by Api.getFirstImage
                            // is shown.
                            draweeView.setImageURI(Api.getFirstImage(entity.getLogo()));
                            content.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                });
    }


    @OnClick(R.id.app_back)
    public void onViewClicked() {
        finish();
    }
}
