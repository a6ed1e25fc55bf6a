/*
 * Shows the user's coin balance above a fixed block of rules text, and sends taps on menu rows to
 * the detail, earning and exchange screens. Once the view exists, onViewCreated fills in the rules
 * text. It then posts a balance request carrying Api.Token and Api.UID. The request runs off the
 * main thread, and the response's data string is formatted into the coin label on the main thread.
 * Each menu tap replaces the host activity's R.id.fragment container with a new child screen and
 * pushes it on the back stack, so back returns here.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CoinManageFragment extends BaseFragment {

    @BindView(R.id.coin)
    TextView coin;
    @BindView(R.id.content)
    TextView content;

    /**
     * Rules text about how coins are earned and spent. It is built into the class and never
     * fetched from the server, so a change to the rules means editing this string.
     */
    private String data = "宝币奖励及兑换规则\n" +
            "宝币是益售宝给予用户积极互动的奖励虚拟币，可以以此兑换增值服务和产品，具体规则如下:\n" +
            "一、宝币奖励规则\n" +
            "1.推荐奖励:凡是推荐用户注册使用益售宝的用户，每推荐一个用户奖励100宝币，累计超过10人的，可额外获得200宝币奖励。\n" +
            "2.认证奖:凡是经过益售宝实名认证的企业，即可获得68宝币。\n" +
            "3.互动奖:发布需求，每条奖励50宝币；发布供应商品，每条奖励50宝币；需求报价，每条奖励30宝币；发布评论，每条奖励10宝币。\n" +
            "二、宝币兑换规则\n" +
            "1.首页幻灯片广告，分别是1800宝币、1600宝币、1400宝币、1200宝币和1000宝币。\n" +
            "2.首页1/2条幅广告1000宝币，首页整幅条幅广告1600宝币。\n" +
            "3.频道页幻灯片广告，分别是1000、900、800、700、600宝币。\n" +
            "4.频道1/2条幅广告500宝币，频道整幅条幅广告800宝币。\n" +
            "5.内页广告，300宝币/广告位。\n" +
            "6.猜你喜欢商品位，200宝币/广告位。\n" +
            "本规则解释权归示例企业所有，兑换规则会随着实际运营情况有所调整。";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_manage, container, false);
        // The Unbinder goes into the inherited unbinder field. coin and content stay null until
        // this bind runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the request starts, so the rules show even when the balance call is slow or
        // fails.
        content.setText(data);
        // Balance request: the t parameter picks the server action, and subscribeOn runs the
        // network call on the io scheduler.
        Rx2AndroidNetworking.post("https://api.sale.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "bb_user_have")
                .addBodyParameter("uid", Api.UID)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) throws Exception {
                        // getString throws JSONException when the data key is missing, which sends
                        // the stream to the error consumer instead of updating the label.
                        return jsonObject.getString("data");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Runs on the main thread because of the earlier observeOn. The raw data
                        // string is passed as the format argument of the coin1 resource, so a data
                        // value of "350" is placed into that resource's text.
                        coin.setText(getString(R.string.coin1, s));
                    }
                }, new Consumer<Throwable>() {
                    // A failed request leaves the coin label as the layout defined it.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        // Back closes the whole host activity rather than popping the fragment back stack.
        getActivity().finish();
    }

    /**
     * item0 and item3 both open CoinGetFragment. Every branch builds its own transaction with the
     * same slide animations for enter, exit, pop-enter and pop-exit.
     */
    @OnClick({R.id.item2, R.id.item0, R.id.item1, R.id.item3, R.id.item4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item2:
                Fragment fragment = new CoinDetailFragment();
                // addToBackStack(null) lets back return to this screen. commitAllowingStateLoss
                // lets the transaction go through even after the activity has saved its state,
                // though the change may then be lost on restore.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.left_in, R.anim.left_out)
                        .replace(R.id.fragment, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.item0:
                fragment = new CoinGetFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.left_in, R.anim.left_out)
                        .replace(R.id.fragment, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.item3:
                fragment = new CoinGetFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.left_in, R.anim.left_out)
                        .replace(R.id.fragment, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case R.id.item4:
                // Opens the exchange screen the same way as the other rows.
                fragment = new CoinExchangeFragment();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.left_in, R.anim.left_out)
                        .replace(R.id.fragment, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
        }
    }
}
