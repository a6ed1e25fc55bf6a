/*
 * Builds a horizontally scrolling strip of recommended commodities. The constructor inflates the
 * layout and binds its two views, then posts a request. The JSON "data" field of the reply is
 * parsed on an IO thread into a list of IndexHotCommodity. Back on the main thread, one
 * GuessLikeItemView per entry is appended to the content group. Each new instance starts its own
 * request as soon as it is constructed.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garratro.sale.R;
import com.garratro.sale.entity.IndexHotCommodity;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class GuessLikeView extends FrameLayout {
    /**
     * Receives one item view per fetched commodity; views are only ever appended, so list order is
     * display order.
     */
    @BindView(R.id.content)
    ViewGroup content;
    @BindView(R.id.background)
    HorizontalScrollView background;

    public GuessLikeView(@NonNull Context context) {
        // Delegates so that both constructors inflate the layout and start loading.
        this(context, null);
    }

    public GuessLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added to this frame, so the root's
        // layout attributes are not applied through a parent at inflation time.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_guess_like, null);
        // Binding comes before the request so that content is already set when the subscriber
        // later adds items to it.
        ButterKnife.bind(this, view);
        this.addView(view);
        // Network and parsing run on the IO scheduler, and results switch to the main thread
        // before any view is touched; the token is read from Api.Token once, at construction.
        Rx2AndroidNetworking.post("https://api.mall-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "guessyoulike")
                .build().getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<IndexHotCommodity>>() {
                    @Override
                    public List<IndexHotCommodity> apply(JSONObject jsonObject) throws Exception {
                        // If "data" is absent or malformed, this throws and the error consumer
                        // runs instead of the list consumer.
                        return JsonUtil.getObjects(jsonObject.getString("data"), IndexHotCommodity[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexHotCommodity>>() {
                    @Override
                    public void accept(List<IndexHotCommodity> list) throws Exception {
                        // An empty list adds nothing, and the container keeps whatever it already
                        // held.
                        for (IndexHotCommodity entity : list) {
                            GuessLikeItemView view = new GuessLikeItemView(getContext(), null);
                            view.updateUI(entity);
                            content.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request or parse leaves the strip without items; nothing is shown
                    // or logged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void updateUI() {
    }

    public void setBackground() {
        // Colours the HorizontalScrollView with a plain white drawable, not this frame itself.
        background.setBackground(new ColorDrawable(Color.WHITE));
    }

}
