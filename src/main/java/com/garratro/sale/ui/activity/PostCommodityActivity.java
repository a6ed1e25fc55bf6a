/*
 * Lets the user build a commodity post from a text, a category, a product, a price mode and up to
 * nine gallery pictures, then uploads it. Tapping an image slot opens a content picker.
 * onActivityResult draws the result into that slot and saves a copy to a file in fileList. The two
 * pick dialogs report back through the getResult overloads, which fill displayCode and commodity.
 * On app_next, doNet checks the form and posts everything through HttpUtil.postCommodity2 off the
 * main thread. On a reply it shows the server message; on success it posts EventToMainPage(2) on
 * EventBus and closes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garratro.sale.R;
import com.garratro.sale.entity.App;
import com.garratro.sale.entity.CommodityPick;
import com.garratro.sale.entity.DisplayEntity;
import com.garratro.sale.entity.Event.EventToMainPage;
import com.garratro.sale.entity.Event.JsonData;
import com.garratro.sale.ui.dialog.DisPlayPickDialog;
import com.garratro.sale.ui.dialog.PickPostCommodityDialog;
import com.garratro.sale.util.APPUtil;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PostCommodityActivity extends BaseActivity implements DisPlayPickDialog.PickListener, PickPostCommodityDialog.PickCommodityListener {


    @BindView(R.id.app_back)
    TextView appBack;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item2)
    TextView item2;
    @BindView(R.id.hide_div0)
    LinearLayout hideDiv0;
    @BindView(R.id.hide_div1)
    LinearLayout hideDiv1;

    /**
     * Saved image files in pick order, sent as they are by doNet. A new pick for a slot replaces
     * the file that slot held (the slot keeps its file as its tag).
     */
    private List<File> fileList = new ArrayList<>();
    Set<ImageView> imageSet = new HashSet<>();
    private PickPostCommodityDialog commodityDialog;

    private final String IMAGE_TYPE = "image/*";
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private final int IMAGE_CODE = 0;   // 这里的IMAGE_CODE是自己任意定义的
    /**
     * Set by setImage just before the picker opens, so the returned picture lands in the slot that
     * was tapped. Only one pick can be pending at a time.
     */
    private ImageView currentImage;
    /**
     * Stays empty until the category dialog returns a choice; doNet refuses to send while it is
     * empty.
     */
    private String displayCode = "";
    /**
     * Becomes "0", "1" or "2" when div0, div1 or div2 is tapped. If none is tapped it stays empty
     * and is still sent.
     */
    private String priceMode = "";
    /**
     * Starts as a fresh CommodityPick, so that default object is sent if no product is picked.
     */
    private CommodityPick commodity = new CommodityPick();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_post_commodity);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // the gallery may answer a remade screen: the tapped slot is kept across it
            currentImage = findViewById(savedInstanceState.getInt("slot", View.NO_ID));
        }

        // When the App flag ischecked is false, both sections are set to GONE and take no space in
        // the layout.
        if (!App.getInstance().ischecked) {
            hideDiv0.setVisibility(View.GONE);
            hideDiv1.setVisibility(View.GONE);
        }

        // Storage write permission is requested on every creation with request code 10.
        // onRequestPermissionsResult is empty, so the screen carries on whatever the answer.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentImage != null) {
            outState.putInt("slot", currentImage.getId());
        }
    }


    @OnClick({R.id.app_back, R.id.item1, R.id.item2, R.id.div0, R.id.div1, R.id.div2, R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.app_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.div0:
                priceMode = "0";
                break;

            case R.id.div1:
                priceMode = "1";
                break;
            case R.id.div2:
                priceMode = "2";
                break;

            case R.id.app_next:
                doNet();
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
                // The listener is this activity, so the chosen category arrives in
                // getResult(List).
                DisPlayPickDialog categoryDialog = new DisPlayPickDialog();
                categoryDialog.switchDisplay1Mode();
                categoryDialog.noNextView();
                categoryDialog.setListener(this);
                categoryDialog.show(getSupportFragmentManager(), DisPlayPickDialog.class.getSimpleName());

                break;
            case R.id.item2:
                // Kept in a field so getResult(CommodityPick) can dismiss it once a product is
                // chosen.
                commodityDialog = new PickPostCommodityDialog();
                commodityDialog.setListener(this);
                commodityDialog.show(getSupportFragmentManager(), PickPostCommodityDialog.class.getSimpleName());
                break;
        }
    }


    private void doNet() {
        // The text is trimmed, so whitespace-only counts as empty. Only the text and the category
        // are required; product, price mode and images are not checked.
        if (TextUtils.isEmpty(text.getText().toString().trim()) || TextUtils.isEmpty(displayCode)) {
            APPUtil.showToast("请填写完整信息");
        } else {
            // just("") only starts the chain. map runs the blocking upload and reads the body on a
            // new thread, and observeOn brings the result back to the main thread for the toast
            // and finish().
            Observable.just("").subscribeOn(Schedulers.newThread()).map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    Response response = HttpUtil.postCommodity2(fileList, text.getText().toString().trim(), displayCode, commodity, priceMode);
                    return response.body().string();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // The reply's msg is shown whatever the server says. Only on code "0" does
                    // the screen post EventToMainPage(2) and close; otherwise the form stays.
                    JsonData reply = JsonUtil.getObject(s, JsonData.class);
                    APPUtil.showToast(reply.getMsg());
                    if ("0".equals(reply.getCode())) {
                        EventBus.getDefault().post(new EventToMainPage(2));
                        finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any throwable from the request, the body read or the JSON parsing ends here.
                    APPUtil.showToast("请填写完整信息");
                }
            });

        }
    }

    private void setImage(int id) {
        // The clicked view's id is looked up again so the slot can be kept as an ImageView.
        currentImage = findViewById(id);
        // 打开相册选择一张图片
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType(IMAGE_TYPE);
        startActivityForResult(getAlbum, IMAGE_CODE); // 打开系统相册
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code falls to the else branch.
        if (resultCode == RESULT_OK && requestCode == IMAGE_CODE) {
            // 获取相册返回的数据，并转换为Bitmap 图片格式，这是原始图像
            ContentResolver resolver = getContentResolver();
            try {
                Uri originalUri = data.getData(); // 获得图片的uri

                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 显得到bitmap图片
                currentImage.setImageBitmap(bm);

                // The file is named after the current time in milliseconds. saveMyBitmap returns
                // its path, and the file joins fileList only if it exists.
                File file = new File(ViewUtil.saveMyBitmap("" + System.currentTimeMillis(), bm));
                if (file.exists()) {
                    fileList.remove(currentImage.getTag());
                    fileList.add(file);
                    currentImage.setTag(file);
                }
                imageSet.add(currentImage);
            } catch (IOException e) {
                // A failed decode or save removes the slot from imageSet. The ImageView keeps
                // whatever it showed before, unless setImageBitmap already ran.
                imageSet.remove(currentImage);
            }
        } else {
            imageSet.remove(currentImage);
        }


    }

    @Override
    public void getResult(List<DisplayEntity> list) {
        // An empty list makes get(0) throw, which is caught here. The previous label and
        // displayCode stay as they were.
        try {
            item1.setText(list.get(0).getCategoryName());
            displayCode = list.get(0).getCategoryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getResult(CommodityPick entity) {
        // The chosen product replaces the one that doNet will use, and its name is shown on
        // item2.
        item2.setText(entity.getProductName());
        commodity = entity;
        if (commodityDialog != null)
            commodityDialog.dismiss();
    }
}
