/*
 * Edits a company card made of text fields, a location chosen in LocationPickDialog, display
 * categories chosen in DisPlayPickDialog, and up to three images picked from the gallery. The
 * dialogs report back through locationOK and getResult, which store locationList and displayCode.
 * Image picks flow through setImage, onActivityResult and addNewFile, which save each bitmap to a
 * file kept in fileMap. Tapping next calls doNet, which gathers these values plus Api.UID and the
 * current userInfo ent code and posts them with the files through HttpUtil.postCompanyCard.
 * setImage must run before its result arrives, because currentImage links the two steps.
 */
package com.garratro.sale.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.Event.JsonData;
import com.garratro.sale.entity.LocationEntity;
import com.garratro.sale.ui.dialog.DisPlayPickDialog;
import com.garratro.sale.ui.dialog.LocationPickDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.Api;
import com.garratro.sale.util.HttpUtil;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditCompanyCardActivity extends BaseActivity implements
        LocationPickDialog.locationCheck,
        DisPlayPickDialog.PickListener {

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.location_detail)
    EditText locationDetail;
    @BindView(R.id.head1)
    ImageView head1;
    @BindView(R.id.head2)
    ImageView head2;
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.head3)
    ImageView head3;
    @BindView(R.id.company_main)
    EditText companyMain;
    @BindView(R.id.company_simple)
    EditText companySimple;
    /**
     * Comma-joined category codes set by getResult; it stays "" until a choice is made.
     */
    private String displayCode = "";
    /**
     * Replaced as a whole by locationOK; only indexes 0 to 2 are read.
     */
    private List<LocationEntity> locationList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_company_card_edit);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // the gallery may answer a remade screen: the tapped slot is kept across it
            currentImage = findViewById(savedInstanceState.getInt("slot", View.NO_ID));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentImage != null) {
            outState.putInt("slot", currentImage.getId());
        }
    }

    /**
     * head_div1 and head_div2 open the picker for head1 and head2, while head3 is its own tap
     * target.
     */
    @OnClick({R.id.app_back, R.id.head_div1, R.id.location, R.id.display, R.id.head3, R.id.app_next,R.id.head_div2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.head_div1:
                setImage(R.id.head1);
                break;
            case R.id.head_div2:
                setImage(R.id.head2);
                break;
            case R.id.location:
                LocationPickDialog dialog = new LocationPickDialog();
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), LocationPickDialog.class.getSimpleName());
                break;
            case R.id.display:
                DisPlayPickDialog displayDialog = new DisPlayPickDialog();
                displayDialog.setListener(this);
                displayDialog.show(getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());
                break;
            case R.id.head3:
                setImage(R.id.head3);
                break;
            case R.id.app_next:
                doNet();
                break;
        }
    }

    /**
     * Because subscribeOn comes first, the map below runs on an io thread, so the blocking upload
     * stays off the main thread.
     */
    private void doNet() {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // The values carry no names, so their position in the list is their only
                        // identity; reordering the adds changes what is sent.
                        List<String> strings = new ArrayList<>();
                        strings.add(name.getText().toString().trim());
                        // Location levels that were not picked become "". For example, with two
                        // levels picked the list gets code0, code1 and "".
                        strings.add(locationList.size() > 0 ? locationList.get(0).getCode() : "");
                        strings.add(locationList.size() > 1 ? locationList.get(1).getCode() : "");
                        strings.add(locationList.size() > 2 ? locationList.get(2).getCode() : "");
                        strings.add(locationDetail.getText().toString().trim());
                        strings.add(companyMain.getText().toString().trim());
                        strings.add(companySimple.getText().toString().trim());
                        strings.add(displayCode);
                        strings.add(Api.UID);
                        strings.add(App.getInstance().userInfo.getEntCode());
                        // body().string() reads the whole response; its code and msg are read
                        // below.
                        return HttpUtil.postCompanyCard(fileMap, strings).body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JsonData reply = JsonUtil.getObject(s, JsonData.class);
                        APPUtil.showToast(reply.getMsg());
                        if ("0".equals(reply.getCode())) {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown in map ends up here, and the activity stays open so
                        // the user can submit again.
                        APPUtil.showToast("请求失败");
                    }
                });

    }

    /**
     * The ImageView that last started the picker. It is a single slot, so each new pick overwrites
     * it.
     */
    private ImageView currentImage;

    private void setImage(int id) {
        currentImage = findViewById(id);
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType(IMAGE_TYPE);
        startActivityForResult(getAlbum, IMAGE_CODE);
    }

    /**
     * Views that currently hold a picked image; a view is removed when its pick is cancelled or
     * fails.
     */
    Set<ImageView> imageSet = new HashSet<ImageView>();
    /**
     * Maps each form-field key to its saved image file, one file per key, with the newest pick
     * winning.
     */
    private Map<String, File> fileMap = new HashMap<>();
    private final String IMAGE_TYPE = "image/*";
    private final int IMAGE_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel removes the view from imageSet, but any earlier file in fileMap and any bitmap
        // already shown stay in place.
        if (resultCode == RESULT_OK && requestCode == IMAGE_CODE) {
            ContentResolver resolver = getContentResolver();
            try {
                Uri originalUri = data.getData();
                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                currentImage.setImageBitmap(bm);
                // The file name is the current time in milliseconds, so each pick saves a new file
                // instead of overwriting an earlier one.
                File file = new File(ViewUtil.saveMyBitmap(System.currentTimeMillis() + "", bm));
                // Only a file that was actually written is registered for upload.
                if (file.exists()) {
                    addNewFile(file);
                }
                imageSet.add(currentImage);
            } catch (IOException e) {
                imageSet.remove(currentImage);
            }
        } else {
            imageSet.remove(currentImage);
        }
    }

    private void addNewFile(File file) {
        String key = "";
        // The key depends on the view that started the pick. Only these three ids reach here,
        // because setImage is called only for them.
        switch (currentImage.getId()) {
            case R.id.head1:
                key = "entHeadImg";
                break;
            case R.id.head2:
                key = "entCardImg";
                break;
            case R.id.head3:
                key = "entBussImg";
                break;
        }
        // Both branches end with the key mapped to the new file, so a repeat pick for the same
        // view replaces its earlier file.
        if (fileMap.get(key) == null) {
            fileMap.put(key, file);
        } else {
            fileMap.remove(key);
            fileMap.put(key, file);
        }
    }

    @Override//地址反回
    public void locationOK(List<LocationEntity> entities) {
        this.locationList = entities;
        String s = "";
        s = s + (locationList.size() >= 1 ? locationList.get(0).getName() : "");
        s = s + (locationList.size() >= 2 ? locationList.get(1).getName() : "");
        s = s + (locationList.size() >= 3 ? locationList.get(2).getName() : "");
        location.setText(s);
    }

    @Override
    public void getResult(List<DisplayEntity> list) {
        String name = "";
        displayCode = "";
        for (DisplayEntity entity : list) {
            displayCode = displayCode + entity.getCategoryCode() + ",";
            name = name + entity.getCategoryName() + " ";
        }
        // drop the trailing comma
        if (displayCode.length() > 0) {
            displayCode = displayCode.substring(0, displayCode.length() - 1);
        }
        display.setText(name);
    }
}
