/*
 * Shows one enterprise's card. onViewCreated posts a detail request keyed by entCode, parses the
 * reply into a BookDetail plus several string fields on the fragment, then fills the bound views
 * and starts a QR-code render. The parsed fields (phone number, site domain, user id, contact
 * name) are kept so the click handler and writeContact can use them later. setEntCode must be
 * called before the view is created, because the request reads entCode at that moment; otherwise
 * the empty default is sent. The request's Disposable is released in onDestroyView.
 */
package com.garratro.sale.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garratro.sale.R;
import com.garratro.sale.entity.BookDetail;
import com.garratro.sale.ui.dialog.CreateCardDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.DeviceUtil;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.LocationUtil;
import com.garratro.sale.util.QRUtil;
import com.garratro.sale.util.ViewUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BookDetailFragment extends BaseFragment {

    /**
     * Defaults are empty strings so the TextUtils.isEmpty checks in setDetail and the click
     * handler treat a missing or unparsed value as absent.
     */
    private String entCode = "", uid = "", detail1EntSub = "", contactName = "";
    /**
     * Address parts split on commas; this stays an empty array if parsing fails before it is
     * assigned.
     */
    private String[] location = {};
    private String logo = "", phoneNumber = "", cardImage = "", siteDomain = "";
    /**
     * Holds the detail request so onDestroyView can cancel it; assigned in onViewCreated.
     */
    private Disposable disposable;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.detail_bg)
    SimpleDraweeView detailBg;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.detail_qr_code)
    ImageView detailQrCode;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.detail_logo)
    SimpleDraweeView detailLogo;
    @BindView(R.id.qq)
    TextView qq;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.div1)
    ImageView div1;
    @BindView(R.id.div2)
    ImageView div2;
    @BindView(R.id.div3)
    ImageView div3;
    @BindView(R.id.location)
    TextView detailLocation;
    @BindView(R.id.detail_vg1)
    LinearLayout detailVg1;
    @BindView(R.id.detail1)
    TextView detail1;
    @BindView(R.id.detail_vg2)
    LinearLayout detailVg2;
    @BindView(R.id.detail2)
    TextView detail2;
    @BindView(R.id.btn0)
    ImageView btn0;
    @BindView(R.id.btn1)
    ImageView btn1;
    @BindView(R.id.btn2)
    ImageView btn2;
    @BindView(R.id.call_me)
    TextView callMe;
    @BindView(R.id.btn3)
    ImageView btn3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        // ButterKnife binds the @BindView fields to this inflated view; the returned unbinder is
        // kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because observeOn(mainThread) comes before map, the parsing below runs on the main
        // thread, so its writes to the fragment fields are in place when the subscriber reads
        // them.
        disposable = Rx2AndroidNetworking.post("https://api.cardapp.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "yellow_ent_detail")
                .addBodyParameter("entcode", entCode)
                .build().getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JSONObject, BookDetail>() {
                    @Override
                    public BookDetail apply(JSONObject jsonObject) throws Exception {
                        BookDetail entity = JsonUtil.getObject(jsonObject.getString("data"), BookDetail.class);

                        // The extra fields are read in one try block, and the first missing map or
                        // key throws. Fields after that point keep their earlier values, and the
                        // entity is still returned so the card shows its basic fields.
                        try {
                            detail1EntSub = entity.getEntExt().get("EntSub");
                            cardImage = entity.getEntExt().get("CardImg");
                            // An address such as "a,b,c" becomes the array {"a","b","c"}, which
                            // LocationUtil turns into display text below.
                            location = entity.getEntItem().get("Addr").split(",");
                            siteDomain = entity.getEntItem().get("SiteDomain");
                            uid = entity.getEntItem().get("UserGuid");
                            logo = entity.getEntItem().get("Logo");
                            // The contact name comes from the msg part of the reply, not from
                            // data.
                            HashMap<String, String> map = JsonUtil.getObject(jsonObject.getString("msg"), HashMap.class);
                            contactName = map.get("Contacts");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return entity;
                    }
                })
                .subscribe(new Consumer<BookDetail>() {
                    @Override
                    public void accept(BookDetail entity) throws Exception {
                        showQRCode(entity.getEntcode());

                        ViewUtil.setPZSImage(entity.getPZS(), div1, div2, div3);
                        company.setText(entity.getName());
                        // The background set here is replaced further down by the card image or
                        // its fallback.
                        detailBg.setImageURI(Api.getFirstImage(entity.getImg()));
                        tel.setText("座机:  " + entity.getLandline());
                        phoneNumber = entity.getMobile();
                        phone.setText("手机:  " + phoneNumber);
                        qq.setText("QQ:  " + entity.getQQ());
                        job.setText(entity.getContactsJob());

                        // Runs after the map step, so detail1EntSub has already been filled from
                        // the reply.
                        setDetail(entity);

                        name.setText(contactName);
                        detailLogo.setImageURI(Api.getFirstImage(logo));
                        detailLocation.setText(LocationUtil.getInstance().switchBookDetailLocation(location));
                        // When the reply has no card image, a fixed default background image is
                        // used.
                        detailBg.setImageURI(TextUtils.isEmpty(cardImage) ? "http://static.cardapp.example/esale/img/card-bg.png" : cardImage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        APPUtil.showErrToast();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the detail request so its callbacks no longer write to views after they are
        // unbound.
        disposable.dispose();
    }

    private void setDetail(BookDetail entity) {
        // Each section is hidden when its text is empty; setting the text anyway has no visible
        // effect once the container is GONE.
        if (TextUtils.isEmpty(detail1EntSub))
            detailVg1.setVisibility(View.GONE);
        detail1.setText(detail1EntSub);
        if (TextUtils.isEmpty(entity.getDetail()))
            detailVg2.setVisibility(View.GONE);
        detail2.setText(entity.getDetail());

    }

    /**
     * This handler is bound to btn3 but does nothing; the multi-id handler below also receives
     * btn3 and opens the card dialog.
     */
    @OnClick(R.id.btn3)
    public void onViewClicked() {

    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    /**
     * 设置二维码
     *
     * @param s 二维码对应字符串
     */
    private void showQRCode(String s) {
        // QR encoding runs on an io thread at a size of 65dp converted to pixels, and the bitmap
        // is applied on the main thread. Errors are swallowed, so the image view stays blank on
        // failure.
        Observable.just("http://cards.cardapp.example/CardDetail.aspx?entcode=" + s)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        // This parameter shadows the outer s and holds the full link built above,
                        // not the bare entcode.
                        return QRUtil.createQRCode(s, DeviceUtil.dp2px(getContext(), 65));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        detailQrCode.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    @OnClick({R.id.call_me, R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3})
    public void onViewClicked(View view) {
        // call_me and btn1 do nothing until the detail reply has filled phoneNumber or siteDomain.
        switch (view.getId()) {
            case R.id.call_me:
                if (!TextUtils.isEmpty(phoneNumber))
                    APPUtil.phoneCall(getContext(), phoneNumber);
                break;
            case R.id.btn0:
                // The contact is written only when checkPermission returns true; otherwise this
                // click writes nothing.
                if (APPUtil.checkPermission(getContext(), Manifest.permission.WRITE_CONTACTS, 0)) {
                    writeContact();
                }
                break;
            case R.id.btn1:
                if (!TextUtils.isEmpty(siteDomain))
                    APPUtil.startWebActivity(getContext(), Api.getMallUrl(siteDomain));
                break;
            case R.id.btn2:
                // Passes the uid from the detail reply together with the entCode given through
                // setEntCode.
                APPUtil.startOtherDemandManage(getContext(), "true", uid, entCode);
                break;
            case R.id.btn3:
                new CreateCardDialog().show(getActivity().getSupportFragmentManager(), CreateCardDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Entries go in the order name, phone, job, company. Job and company are read back from the
     * TextViews, so they hold what the detail reply put on screen.
     */
    private void writeContact() {
        List<String> list = new ArrayList<>();
        list.add(contactName);
        list.add(phoneNumber);
        list.add(job.getText().toString());
        list.add(company.getText().toString());
        APPUtil.writeContact(getContext(), list);
    }
}
