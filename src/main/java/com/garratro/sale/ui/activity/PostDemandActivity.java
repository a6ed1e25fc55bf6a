/*
 * Collects a demand form and uploads it. The form has fields item0 to item5, a date written into
 * item1 by PickDataDialog, a category chosen in DisPlayPickDialog, a description and up to nine
 * gallery pictures. Image slots work as in the commodity screen: the tapped slot is remembered,
 * the picked bitmap is shown there and saved to a file in fileList (a new pick for a slot takes the
 * place of its earlier file). On app_next, doNet checks the date and the required fields, packs the
 * values into an ordered list and sends it with the files through HttpUtil.postDemand on a new
 * thread. It then shows the server message on the main thread and closes once the server took it.
 */
package com.garratro.sale.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.Event.JsonData;
import com.garratro.sale.ui.dialog.DisPlayPickDialog;
import com.garratro.sale.ui.dialog.PickDataDialog;
import com.garratro.sale.util.APPUtil;
import com.garratro.sale.util.HttpUtil;
import com.garratro.sale.util.JsonUtil;
import com.garratro.sale.util.StringUtil;
import com.garratro.sale.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

public class PostDemandActivity extends BaseActivity implements DisPlayPickDialog.PickListener {


    @BindView(R.id.item0)
    EditText item0;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item2)
    EditText item2;
    @BindView(R.id.item3)
    EditText item3;
    @BindView(R.id.item4)
    EditText item4;
    @BindView(R.id.item5)
    EditText item5;
    @BindView(R.id.item6)
    TextView item6;
    @BindView(R.id.text)
    EditText text;

    /**
     * Saved image files in pick order, one per slot: a repeated pick for a slot replaces its file
     * (the slot keeps its file as its tag).
     */
    private List<File> fileList = new ArrayList<>();
    Set<ImageView> imageSet = new HashSet<>();
    private String filePath;

    private final String IMAGE_TYPE = "image/*";
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private final int IMAGE_CODE = 0;   // 这里的IMAGE_CODE是自己任意定义的
    /**
     * The slot tapped last; the picked bitmap is drawn into it.
     */
    private ImageView currentImage;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_post_demand);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // the gallery may answer a remade screen: the tapped slot is kept across it
            currentImage = findViewById(savedInstanceState.getInt("slot", View.NO_ID));
        }

        // Storage write permission is requested on each creation. The empty result callback means
        // the form works the same whether it is granted or not.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
    }

    private void doNet() {
        // The date check runs first: item1 must contain a hyphen, as a date string from
        // PickDataDialog would. Any text without one is rejected before the other fields are read.
        if (!item1.getText().toString().contains("-")) {
            APPUtil.showToast("请输入日期");
        } else {
            // The list is positional: slots 0 to 5 are item0 to item5, slot 6 is the category code
            // and slot 7 is the description. Reordering these adds changes what each slot carries
            // to postDemand.
            List<String> strings = new ArrayList<>();
            strings.add(item0.getText().toString().trim());
            strings.add(item1.getText().toString().trim());
            strings.add(item2.getText().toString().trim());
            strings.add(item3.getText().toString().trim());
            strings.add(item4.getText().toString().trim());
            strings.add(item5.getText().toString().trim());
            // The value is "" when no category was picked. The item6 label check below then
            // usually blocks the send.
            strings.add(code);
            strings.add(text.getText().toString().trim());


            // item3 and the description are not part of this check. The category is checked by its
            // shown label, not by code.
            if (StringUtil.checkDataEmpty(item0, item2, item4, item5) || TextUtils.isEmpty(item6.getText().toString().trim())) {
                APPUtil.showToast("请输完整信息");
            } else {
                // strings is captured by the anonymous Function, so it must stay effectively
                // final.
                Observable.just("").subscribeOn(Schedulers.newThread()).map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        Response response = HttpUtil.postDemand(fileList, strings);
                        return response.body().string();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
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
                        // Any failure in the upload, the body read or the parsing shows this same
                        // toast, and the screen stays open.
                        APPUtil.showErrToast();
                    }
                });
            }
        }
    }

    /**
     * The switch below compares against R.id constants. A view reacts only if its id appears in
     * this list and also matches a case.
     */
    @OnClick({R.id.app_back, R.id.div_foot, R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4,
            R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.item1, R.id.item6, R.id.div_head, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.app_next:
                doNet();
                break;

            // The chosen category comes back through getResult, which sets both code and the item6
            // label.
            case R.id.item6:
                DisPlayPickDialog dialog0 = new DisPlayPickDialog();
                dialog0.switchDisplay1Mode();
                dialog0.noNextView();
                dialog0.setListener(this);
                dialog0.show(getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());
                break;
            case R.id.image0:
            case R.id.image1:
            case R.id.image2:
            case R.id.image3:
            case R.id.image4:
            case R.id.image5:
            case R.id.image6:
            case R.id.image7:
            case R.id.image8:
                setImage(view.getId());
                break;
            case R.id.item1:
                // The picked date string is written straight into item1, which doNet later reads
                // and checks for a hyphen.
                PickDataDialog.showCheckDialog(this, new PickDataDialog.CheckDatePick() {
                    @Override
                    public void ok(String s) {
                        item1.setText(s);
                    }
                });
                break;
        }
    }

    private void setImage(int id) {
        currentImage = findViewById(id);
        // 打开相册选择一张图片
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType(IMAGE_TYPE);
        startActivityForResult(getAlbum, IMAGE_CODE); // 打开系统相册
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a successful gallery pick drops the current slot from imageSet.
        if (resultCode == RESULT_OK && requestCode == IMAGE_CODE) {

            // 获取相册返回的数据，并转换为Bitmap 图片格式，这是原始图像
            ContentResolver resolver = getContentResolver();
            try {
                Uri originalUri = data.getData(); // 获得图片的uri

                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 显得到bitmap图片
                currentImage.setImageBitmap(bm);

                // The file is named from the current time in milliseconds and added only if
                // saveMyBitmap actually produced it.
                File file = new File(ViewUtil.saveMyBitmap("" + System.currentTimeMillis(), bm));
                if (file.exists()) {
                    int old = fileList.indexOf(currentImage.getTag());
                    if (old >= 0) {
                        fileList.set(old, file);
                    } else {
                        fileList.add(file);
                    }
                    currentImage.setTag(file);
                }
                imageSet.add(currentImage);
            } catch (IOException e) {
                imageSet.remove(currentImage);
            }
        } else {
            imageSet.remove(currentImage);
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
     * Category code sent in slot 6 of the upload list; empty until a category is chosen.
     */
    private String code = "";

    @Override
    public void getResult(List<DisplayEntity> list) {
        // A null or empty list resets code to "" but leaves item6's earlier label in place.
        if (list != null && !list.isEmpty()) {
            code = list.get(0).getCategoryCode();
            item6.setText(list.get(0).getCategoryName());
        } else {
            code = "";
        }
    }
}
