/*
 * An application form for a company to join. Text fields collect the company, contact, telephone,
 * mobile, QQ, remark and entSub values. Two picker dialogs call back into this fragment, filling
 * in province, city and area codes and the comma-joined category codes, and showing the chosen
 * names in item5 and item6. Next checks six of the text fields and posts ententer. On code "0" it
 * shows the server's message and finishes the activity; otherwise it only shows the message.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.LocationEntity;
import com.garratro.sale.ui.dialog.DisPlayPickDialog;
import com.garratro.sale.ui.dialog.LocationPickDialog;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class ApplyInFragment extends BaseFragment implements LocationPickDialog.locationCheck, DisPlayPickDialog.PickListener {

    @BindView(R.id.item0)
    EditText item0;
    @BindView(R.id.item1)
    EditText item1;
    @BindView(R.id.item2)
    EditText item2;
    @BindView(R.id.item3)
    EditText item3;
    @BindView(R.id.item4)
    EditText item4;
    @BindView(R.id.item5)
    TextView item5;
    @BindView(R.id.item6)
    TextView item6;
    @BindView(R.id.item7)
    EditText item7;
    @BindView(R.id.item8)
    EditText item8;
    /**
     * These are filled by locationOK. If no location was picked they stay "" and are sent empty.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * The comma-joined category codes, sent as "cateCode".
     */
    private String code = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_apply_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    //提交数据
    private void requestNet() {
        // item8 and the two picker values are not checked, so they may be sent empty.
        if (checkDataEmpty(item0,item1,item2,item3,item4,item7)){
            Toast.makeText(getContext(), R.string.apply_in100, Toast.LENGTH_SHORT).show();
        }else {
            Rx2AndroidNetworking.post("https://api.jvheip.com/bestsale/only.html")
                    .addBodyParameter("version", "1.0.0.0")
                    .addBodyParameter("token", Api.Token)
                    .addBodyParameter("t", "ententer")
                    .addBodyParameter("company", item0.getText().toString().trim())
                    .addBodyParameter("entContacts", item1.getText().toString().trim())
                    .addBodyParameter("tel", item2.getText().toString().trim())
                    .addBodyParameter("mobile", item3.getText().toString().trim())
                    .addBodyParameter("qq", item4.getText().toString().trim())
                    .addBodyParameter("province", province)
                    .addBodyParameter("city", city)
                    .addBodyParameter("area", area)
                    .addBodyParameter("cateCode", code)
                    .addBodyParameter("entSub", item8.getText().toString().trim())
                    .addBodyParameter("remark", item7.getText().toString().trim())
                    .addBodyParameter("uid", Api.UID)
                    .build()
                    .getJSONObjectObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) throws Exception {
                            // This local code hides the field of the same name, so this.code still
                            // holds the category codes.
                            String code = jsonObject.getString("code");
                            if ("0".equals(code)) {
                                Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                // Success closes the whole hosting activity, not just this
                                // fragment.
                                getActivity().finish();
                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    private boolean checkDataEmpty(EditText... editText) {
        boolean isEmpty = false;
        for (EditText aEditText : editText) {
            String s = aEditText.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick({R.id.app_back, R.id.location, R.id.display, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                getActivity().finish();
                break;
            case R.id.location:
                // The fragment registers itself as the listener, so the dialog reports back
                // through locationOK.
                LocationPickDialog locationPickDialog = new LocationPickDialog();
                locationPickDialog.setListener(this);
                locationPickDialog.show(getActivity().getSupportFragmentManager(), LocationPickDialog.class.getSimpleName());
                break;
            case R.id.display:
                DisPlayPickDialog displayPickDialog = new DisPlayPickDialog();
                displayPickDialog.setListener(this);
                displayPickDialog.show(getActivity().getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());
                break;
            case R.id.app_next:
                requestNet();
                break;
        }

    }


    //所在地区
    @Override
    public void locationOK(List<LocationEntity> entities) {
        String s = "";
        // A list shorter than three throws at the first missing level, and the exception is
        // swallowed. Levels set before that point keep their new values while later ones keep old
        // codes; for example, with two entries, province and city change, area stays as it was,
        // and the text shows two names.
        try {
            province = entities.get(0).getCode();
            s += entities.get(0).getName();
            city = entities.get(1).getCode();
            s += entities.get(1).getName();
            area = entities.get(2).getCode();
            s += entities.get(2).getName();
        } catch (Exception e) {
        }

        // The text is set even when the list is short, showing only the names gathered before the
        // exception.
        item5.setText(s);
    }

    //所属行业
    @Override
    public void getResult(List<DisplayEntity> list) {
        // An empty selection keeps the previous codes and text.
        if (list.isEmpty()) {
            return;
        }
        String code = "";
        String name = "";
        for (DisplayEntity s : list) {
            // Each value is followed by a comma; codes A and B give "A,B,", and the line below
            // trims that to "A,B". The names keep their trailing comma in item6.
            code += s.getCategoryCode() + ",";
            name += s.getCategoryName() + ",";
        }
        item6.setText(name);
        // Because the list is not empty, the string always ends with a comma, and this strips that
        // one character.
        this.code = code.substring(0, code.length() - 1);
    }
}
