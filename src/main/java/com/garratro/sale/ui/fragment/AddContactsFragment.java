/*
 * A form for editing the contact details of a company card: contact name, job, mobile, telephone
 * and QQ. When the view is created it fetches the card list for the current user's entcode and
 * fills the five fields from the card whose ID matches id. Next checks that all five fields are
 * filled, then posts edit_card with id and the user id. On code "0" it pops this fragment and
 * swaps a new CompanyCardFragment into R.id.fragment; any other code or a network failure shows an
 * error toast.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.CompanyCard;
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

public class AddContactsFragment extends BaseFragment {
    /**
     * Sent as "id" with edit_card and matched against the fetched card IDs. With the default "0"
     * the fetch still runs, but a card is filled in only if one has ID 0.
     */
    private String id = "0";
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_add_contacts, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty id, such as one given by setId(""), skips the fetch and leaves the form
        // blank.
        if (!TextUtils.isEmpty(id)) {
            Rx2AndroidNetworking.post("https://api.jvheip.com/bestsale/only.html")
                    .addBodyParameter("version", "1.0.0.0")
                    .addBodyParameter("token", Api.Token)
                    .addBodyParameter("t", "my_card_list")
                    .addBodyParameter("entcode", App.getInstance().userInfo.getEntCode())
                    .build()
                    .getJSONObjectObservable()
                    .subscribeOn(Schedulers.io())
                    .map(new Function<JSONObject, List<CompanyCard>>() {
                        @Override
                        public List<CompanyCard> apply(JSONObject jsonObject) throws Exception {
                            return JsonUtil.getObjects(jsonObject.getString("data"), CompanyCard[].class);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CompanyCard>>() {
                        @Override
                        public void accept(List<CompanyCard> companyCards) throws Exception {
                            for (CompanyCard entity : companyCards) {
                                // String.valueOf turns the card ID into a string before comparing
                                // it with id; for example, a numeric 12 matches "12".
                                if (id.equals(String.valueOf(entity.getID()))) {
                                    item0.setText(entity.getContacts());
                                    item1.setText(entity.getContactsJob());
                                    item2.setText(entity.getMobile());
                                    item3.setText(entity.getTel());
                                    item4.setText(entity.getQQ());
                                    // Stops at the first match, so later cards with the same ID
                                    // are ignored.
                                    break;
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    @OnClick({R.id.app_back, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                // Back leaves the form without saving anything.
                getActivity().getSupportFragmentManager().popBackStack();

                break;
            case R.id.app_next:
                doNext();
                break;
        }
    }

    /**
     * Returns true at the first field that is empty or only whitespace; for example, "  " trims to
     * "" and gives true. Called with no fields, it returns false.
     */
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

    private void doNext() {
        // All five fields are required before anything is sent.
        if (checkDataEmpty(item0, item1, item2, item3, item4)) {
            APPUtil.showToast("请填写完整信息");
            return;
        }

        Rx2AndroidNetworking.post("https://api.jvheip.com/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "edit_card")
                .addBodyParameter("contacts", item0.getText().toString().trim())
                .addBodyParameter("contactsJob", item1.getText().toString().trim())
                .addBodyParameter("mobile", item2.getText().toString().trim())
                .addBodyParameter("tel", item3.getText().toString().trim())
                .addBodyParameter("qq", item4.getText().toString().trim())
                .addBodyParameter("id", id)
                .addBodyParameter("uid", Api.UID)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        String code = jsonObject.getString("code");
                        // org.json's getString turns a numeric 0 into "0", so both "0" and 0 from
                        // the server count as success.
                        if ("0".equals(code)) {
                            APPUtil.showOKToast();
                            if (getActivity() == null) return; // the form was left while saving
                            // popBackStack only schedules the pop. The replace below is committed
                            // with state loss allowed, so it does not throw if the state was saved
                            // while the request was running.
                            getActivity().getSupportFragmentManager().popBackStack();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new CompanyCardFragment()).commitAllowingStateLoss();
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

    /**
     * Must be called before the view is created, because onViewCreated reads id only once.
     */
    public void setId(String id) {
        this.id = id;
    }
}
