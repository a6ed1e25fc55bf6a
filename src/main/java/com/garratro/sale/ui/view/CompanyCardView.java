/*
 * Shows one contact card in a row and lets the user edit it, make it the default card or delete
 * it. updateUI stores the card and fills the text fields, and every action then reads that stored
 * card, so no action runs before the first updateUI. Edit swaps in the edit fragment in the host
 * activity. Default and delete post to the server off the main thread, show a toast on the main
 * thread and, on success, rebuild the cards page through reload. The fragment swaps happen only
 * when the host context is a ContentActivity.
 */
package com.garratro.sale.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.CompanyCard;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.dialog.CheckDialog;
import com.garratro.sale.ui.fragment.AddContactsFragment;
import com.garratro.sale.ui.fragment.CompanyCardFragment;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CompanyCardView extends FrameLayout {


    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.qq)
    TextView qq;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.div3)
    TextView div3;
    @BindView(R.id.div1)
    TextView div1;


    /**
     * Card last passed to updateUI; it is null until then, which makes onViewClicked ignore taps.
     */
    private CompanyCard entity;

    public CompanyCardView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates item_company_card and binds the fields and the onViewClicked
     * handler to it, so updateUI needs a view created through it, as when inflated from XML.
     */
    public CompanyCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View itemView = View.inflate(getContext(), R.layout.item_company_card, null);
        ButterKnife.bind(this, itemView);
        addView(itemView);
    }

    /**
     * One handler serves the three action views and is attached when the constructor binds; taps
     * are ignored while no card is stored.
     */
    @OnClick({R.id.div1, R.id.div2, R.id.div3})
    public void onViewClicked(View view) {
        if (entity != null) {
            switch (view.getId()) {
                case R.id.div1:

                    Toast.makeText(getContext(), "请长按删除", Toast.LENGTH_SHORT).show();

                    break;
                case R.id.div2:

                    editCard();

                    break;
                case R.id.div3:

                    doDefault();

                    break;
            }

        }

    }


    /**
     * Opens AddContactsFragment for the stored card's ID in the activity's fragment container, on
     * the back stack so Back returns to the list. commitAllowingStateLoss lets the swap run even
     * after the activity saved its state, at the cost that the swap can be lost on restore.
     * Outside a ContentActivity nothing happens.
     */
    private void editCard() {
        if (getContext() instanceof ContentActivity) {
            AddContactsFragment fr = new AddContactsFragment();
            fr.setId(String.valueOf(entity.getID()));
            ((ContentActivity) getContext()).getSupportFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment, fr).commitAllowingStateLoss();
        }
    }


    /**
     * Asks the server to make the stored card the default for the user's entcode. The request runs
     * on the io scheduler and the result comes back on the main thread, where the toasts and
     * reload touch the UI. A code of "0" counts as success and rebuilds the page, so div3 is
     * hidden for the new default and shown again on the other cards; any other code or a failed
     * request shows the error toast and leaves the page as it is.
     */
    private void doDefault() {
        Rx2AndroidNetworking.post("https://api.shop.example/store/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "def_card")
                .addBodyParameter("entcode", App.getInstance().userInfo.getEntCode())
                .addBodyParameter("id", String.valueOf(entity.getID()))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if ("0".equals(jsonObject.getString("code"))) {
                            APPUtil.showOKToast();
                            reload();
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
     * The cards page shows the server's cards again, as after a card is added or edited.
     */
    private void reload() {
        // Replacing the container with a fresh CompanyCardFragment, with no back stack entry,
        // makes the list load again instead of patching rows in place; outside a ContentActivity
        // nothing happens.
        if (getContext() instanceof ContentActivity) {
            ((ContentActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new CompanyCardFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Must run on a view built by the two-argument constructor. Each call replaces the stored card
     * and both click listeners, so the listeners always act on the latest card.
     */
    public void updateUI(CompanyCard entity) {

        this.entity = entity;

        name.setText(entity.getContacts());
        job.setText(entity.getContactsJob());
        tel.setText(entity.getTel());
        qq.setText(entity.getQQ());
        phone.setText(entity.getMobile());

        // Only a card whose isDefault is "1" hides div3, whose tap calls doDefault; any other
        // value, null included, shows it.
        if ("1".equals(entity.getIsDefault())) {
            div3.setVisibility(GONE);
        } else {
            div3.setVisibility(VISIBLE);
        }


        // This listener replaces the one the binding attached to div1 for onViewClicked, so a tap
        // on div1 asks for confirmation through CheckDialog and deletes only on ok.
        div1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckDialog.showCheckDialog(getContext(), "确认删除", new CheckDialog.CheckDialogPick() {
                    @Override
                    public void ok() {
                        // The field is read again when the dialog closes; cancel does nothing.
                        if (CompanyCardView.this.entity != null) {
                            delete();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });


            }
        });

        // A tap elsewhere on the row opens the detail page for the card's entcode, read from the
        // field at tap time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                APPUtil.startBookDetail(getContext(), CompanyCardView.this.entity.getEntCode());
            }
        });

    }


    /**
     * Deletes the stored card by ID, with the same threading and result handling as doDefault; on
     * code "0" the page reloads without the card.
     */
    private void delete() {
        Rx2AndroidNetworking.post("https://api.shop.example/store/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t", "del_card")
                .addBodyParameter("id", String.valueOf(entity.getID()))
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if ("0".equals(jsonObject.getString("code"))) {
                            APPUtil.showOKToast();
                            reload();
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
