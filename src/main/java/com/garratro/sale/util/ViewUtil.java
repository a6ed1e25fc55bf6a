/*
 * Holds view helpers: showing label icons, saving a bitmap as a PNG under /sdcard, and filling a
 * banner with ads fetched from the server. initBanner runs the request on an IO thread, turns the
 * response's data field into ADEntity objects, filters them through ADEntity.getBannerAD and sets
 * up the banner on the main thread.
 */
package com.garratro.sale.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garratro.sale.R;
import com.garratro.sale.entity.ADEntity;
import com.garratro.sale.entity.IndexBannerHolderT;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class ViewUtil {

    /**
     * Delay in milliseconds passed to startTurning.
     */
    private static final int BANNER_TIME = 3500;

    /**
     * Each icon is checked on its own by substring: a digit or its character shows it, anything
     * else hides it. For example, "1,3" shows the p and s icons and hides z.
     */
    public static void setPZSImage(String labels, ImageView pIcon, ImageView zIcon, ImageView sIcon) {
        if (labels == null || pIcon == null || zIcon == null || sIcon == null){
            return;
        }
        if (labels.contains("1") || labels.contains("批")){
            pIcon.setVisibility(View.VISIBLE);
            pIcon.setImageResource(R.drawable.icon_p);
        }else {
            pIcon.setVisibility(View.GONE);
        }

        if (labels.contains("2") || labels.contains("政")){
            zIcon.setVisibility(View.VISIBLE);
            zIcon.setImageResource(R.drawable.icon_z);
        }else {
            zIcon.setVisibility(View.GONE);
        }


        if (labels.contains("3") || labels.contains("商")){
            sIcon.setVisibility(View.VISIBLE);
            sIcon.setImageResource(R.drawable.icon_s);
        }else {
            sIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 将图片保存为 /sdcard 下的 png 文件并返回路径
     */
    public static String saveMyBitmap(String bitName, Bitmap mBitmap) {
        // An existing file with this name is opened and overwritten.
        File f = new File("/sdcard/" + bitName
                + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The quality value 100 has no effect for PNG, which is lossless.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            // Only a failure of compress gives this marker; a failed create or open is just
            // logged, and the method goes on.
            return "create_bitmap_error";
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "/sdcard/" + bitName + ".png";
    }

    /**
     * An empty type falls back to index_ads before the request is built.
     */
    public static void initBanner(final ConvenientBanner banner, String type){
        if (TextUtils.isEmpty(type)){
            type = "index_ads";
        }
        Rx2AndroidNetworking.post("https://api.market.example/ads/only.html")
                .addBodyParameter("version", "1.0.0.0")
                .addBodyParameter("token", Api.Token)
                .addBodyParameter("t",type)
                .build()
                .getJSONObjectObservable()
                .map(new Function<JSONObject, List<ADEntity>>() {
                    @Override
                    public List<ADEntity> apply(JSONObject jsonObject) throws Exception {
                        // Reads the response's data field as a JSON array of ads; an exception
                        // thrown here goes to the error consumer.
                        return JsonUtil.getObjects(jsonObject.getString("data"), ADEntity[].class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ADEntity>>() {
                    @Override
                    public void accept(List<ADEntity> adEntities) throws Exception {
                        List<ADEntity> adEntityList = ADEntity.getBannerAD(adEntities);
                        banner.startTurning(BANNER_TIME);
                        banner.setPages(new CBViewHolderCreator<IndexBannerHolderT>() {
                            @Override
                            public IndexBannerHolderT createHolder() {
                                return new IndexBannerHolderT();
                            }
                        }, adEntityList).setPageIndicator(new int[]{R.drawable.index_banner_off, R.drawable.index_banner_on})
                                .setOnItemClickListener(new OnItemClickListener(){
                                    @Override
                                    public void onItemClick(int position) {

                                    }
                                });

                    }
                }, new Consumer<Throwable>() {
                    // With this consumer present, a failed request leaves the banner unchanged;
                    // without it RxJava would pass the error to its global handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
