/*
 * Lists the company's cards and offers actions to edit the company or add a contact. When the view
 * is created, it posts a card-list request keyed by App.getInstance().entCode. The response's data
 * field is parsed into CompanyCard objects on the io scheduler. On the main thread, one
 * CompanyCardView per card is then inflated into the content layout. Clicks either close the
 * activity, open the company editor, or swap in AddContactsFragment on the back stack.
 */
package com.garratro.sale.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.CompanyCard;
import com.garratro.sale.ui.view.CompanyCardView;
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

public class CompanyCardFragment extends BaseFragment {

    @BindView(R.id.content)
    LinearLayout content;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class result is discarded; only the layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ac_company_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Rx2AndroidNetworking.post("https://api.sale.example/bestsale/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "my_card_list")
                .addBodyParameter("entcode", App.getInstance().entCode)
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<JSONObject, List<CompanyCard>>() {
                    @Override
                    public List<CompanyCard> apply(JSONObject jsonObject) throws Exception {
                        // Parses the data string as a JSON array of CompanyCard. A missing data
                        // key throws here and goes to the error consumer.
                        return JsonUtil.getObjects(jsonObject.getString("data"), CompanyCard[].class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CompanyCard>>() {
                    @Override
                    public void accept(List<CompanyCard> list) throws Exception {
                        // Views are appended after any existing children of content, and an empty
                        // list adds nothing.
                        for (CompanyCard entity : list) {
                            // Each card view is built with the fragment's context and a null
                            // AttributeSet, then filled by updateUI before being added.
                            CompanyCardView view = new CompanyCardView(getContext(), null);
                            view.updateUI(entity);
                            content.addView(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On failure no cards are added and no message is shown.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    @OnClick({R.id.app_back, R.id.div1, R.id.div2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                getActivity().finish();
                break;
            case R.id.div1:
                APPUtil.startEditCompany(getContext());
                break;
            case R.id.div2:
                Fragment fragment = new AddContactsFragment();
                // Replaces R.id.fragment in the host activity with the add-contact screen under an
                // empty back-stack name, with no transition animations, so back returns to this
                // list.
                getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment, fragment).commitAllowingStateLoss();
                break;
        }
    }
}
