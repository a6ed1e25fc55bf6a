/*
 * Loads and shows the signed-in user's profile and routes taps on the profile screen.
 * onViewCreated fetches user info and parses it on the io thread. It stores the user, the partner
 * flag and entCode in App's shared instance, then starts getMineBook, which adds the enterprise
 * site domain. The main thread then fills in the avatar, nickname, mobile and partner badge.
 * Several click handlers read that shared state, so what they do depends on whether the fetch has
 * finished. flush asks the server to refresh the ranking after the user confirms.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.Event.EventLogout;
import com.garratro.sale.entity.UserInfo;
import com.garratro.sale.ui.dialog.BuildingDialog;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.JsonUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 个人信息 展示
 */
public class MineFragment extends BaseFragment {
    /**
     * div0 shows the avatar, div1 the nickname and div2 the mobile number; isCheckedView is
     * visible only when ischecked is true.
     */
    @BindView(R.id.div0)
    SimpleDraweeView div0;
    @BindView(R.id.div1)
    TextView div1;
    @BindView(R.id.div2)
    TextView div2;
    @BindView(R.id.div4)
    View isCheckedView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "getuserinfo")
                .addBodyParameter("uid", Api.UID)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {
                        UserInfo userInfo = JsonUtil.getObject(jsonObject.getString("data"), UserInfo.class);
                        App.getInstance().userInfo = userInfo;

                        // 获取企业站点域名
                        getMineBook();

                        // A missing or unparsable msg, or a missing PartnerState, throws and is
                        // caught, leaving ischecked and entCode unchanged while the profile still
                        // shows. PartnerState 1.0 gives ischecked true, and 0.0 gives false. If
                        // the Double cast or unboxing fails, entCode is not updated either.
                        try {
                            HashMap<String, Object> mapMsg = JsonUtil.getObject(jsonObject.getString("msg"), HashMap.class);
                            Double partnerState = (Double) mapMsg.get("PartnerState");
                            App.getInstance().ischecked = partnerState > 0;
                            App.getInstance().entCode = (String) mapMsg.get("EntCode");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // The avatar URI is whatever Api.getFirstImage returns for the head image
                        // value.
                        div0.setImageURI(Api.getFirstImage(userInfo.getHeadImg()));
                        div1.setText(userInfo.getNickName());
                        div2.setText(userInfo.getMobile());
                        isCheckedView.setVisibility(App.getInstance().ischecked ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    // Errors, including a failed parse of "data" in the map step, are ignored; the
                    // views keep their layout contents and the App fields stay unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }


    /**
     * Looks up the enterprise by userInfo's entCode, not the EntCode from msg, and stores
     * data.entItem.SiteDomain in App.siteDomain. observeOn comes before map here, so this parsing
     * runs on the main thread. A missing entItem throws into the empty error consumer, leaving
     * siteDomain unchanged.
     */
    private void getMineBook() {
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_ent_detail")
                .addBodyParameter("entcode", App.getInstance().userInfo.getEntCode())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject jsonObject) throws Exception {
                        Map<String, Object> mapData = JsonUtil.getObject(jsonObject.getString("data"), HashMap.class);
                        Map<String, String> mapEntItem = ((Map<String, String>) mapData.get("entItem"));

                        return mapEntItem.get("SiteDomain");
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String siteDomain) throws Exception {
                        App.getInstance().siteDomain = siteDomain;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * div_head, app_icon, app_info and app_tip are bound but have no case, so tapping them does
     * nothing.
     */
    @OnClick({R.id.qr_code, R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.div_head, R.id.app_icon, R.id.app_info, R.id.app_tip, R.id.div6, R.id.div7, R.id.div00, R.id.div01, R.id.div02, R.id.div03})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item1:
                APPUtil.startCoinManage(getContext());
                break;
            case R.id.item2:// 需求管理
                APPUtil.startDemandManage(getActivity());
                break;
            case R.id.item0:// 刷新列表
                // flush runs only if the user confirms; cancel does nothing.
                CheckDialog.showCheckDialog(getContext(), "24小时内可以刷新两次，确认继续吗", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        flush();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            case R.id.item3:
                APPUtil.startCommodityManage(getActivity());
                break;
            case R.id.item4:// 我的名片
                // ischecked comes from the profile fetch, so before that succeeds, the current App
                // value decides between opening the card and offering to apply.
                if (App.getInstance().ischecked) {
                    APPUtil.startCompanyCard(getActivity());
                } else {
                    CheckDialog.showCheckDialog(getContext(), "尚未入驻益售宝 现在加入？", new CheckDialog.CheckDialogPick() {
                        @Override
                        public void ok() {
                            APPUtil.startApplyIn(getContext());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }

                break;
            case R.id.item5:// 报价管理
                APPUtil.startOfferManage(getActivity());
                break;
            case R.id.item6:// 金币兑换
                APPUtil.startCoinExchange(getActivity());
                break;
            case R.id.item7:// 余额提现
                APPUtil.startCash(getActivity());
                break;
            case R.id.item8:// 联系我们
                // Places a call to a fixed number through APPUtil.phoneCall.
                APPUtil.phoneCall(getActivity(), "4000000000");
                break;
            case R.id.qr_code:// 企业名片
                // Uses the entCode taken from msg during the profile fetch, which is unchanged if
                // that parse failed.
                APPUtil.startBookDetail(getContext(), App.getInstance().entCode);
                break;

            // div6, div00 and div03 all show the same placeholder dialog, tagged with its class's
            // simple name.
            case R.id.div6:// 提示建设中
                new BuildingDialog().show(getActivity().getSupportFragmentManager(), BuildingDialog.class.getSimpleName());
                break;
            case R.id.div7:// 确定退出
                CheckDialog.showCheckDialog(getActivity(), "确定退出", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        // Logout is only broadcast; subscribers to EventLogout do the actual
                        // sign-out.
                        EventBus.getDefault().post(new EventLogout());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
            case R.id.div00:// 提示建设中
                new BuildingDialog().show(getActivity().getSupportFragmentManager(), BuildingDialog.class.getSimpleName());
                break;
            case R.id.div01:// 推荐有礼
                APPUtil.startRecommend(getActivity());
                break;
            case R.id.div02:// 发布商品
                APPUtil.startPostCommodity(getContext());
                break;
            case R.id.div03:// 提示建设中
                new BuildingDialog().show(getActivity().getSupportFragmentManager(), BuildingDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Requires the profile fetch to have stored userInfo, since it reads its entCode. Unlike the
     * login screens, success is judged directly by code "0" here, not by Api.checkCode.
     */
    private void flush() {
        Rx2AndroidNetworking.post("https://api.sale-backend.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "usercenter_ranking")
                .addBodyParameter("entcode", App.getInstance().userInfo.getEntCode())
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // Android's getString turns a numeric code into text, so 0 and "0" both
                        // pass. A missing code key throws into the error consumer, which shows the
                        // same error toast as a non-zero code.
                        if ("0".equals(jsonObject.getString("code"))) {
                            APPUtil.showOKToast();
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
}
