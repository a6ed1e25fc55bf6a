package com.garratro.sale.util;

import android.text.TextUtils;

import com.garratro.sale.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's server values: the token sent with every request, the logged-in user's id, and the
 * helpers that read the server's image lists and build the mall addresses.
 */
public class Api {
    /**
     * Sent with every request; the app has no token of its own.
     */
    public static String Token = "";
    /**
     * The logged-in user's id, "" while logged out.
     */
    public static String UID = "";

    /**
     * The images of a comma-separated list, blanks left out.
     */
    public static List<String> getImageList(String images) {
        List<String> list = new ArrayList<>();
        if (images != null) {
            for (String image : images.split(",")) {
                if (!TextUtils.isEmpty(image.trim())) {
                    list.add(image.trim());
                }
            }
        }
        return list;
    }

    public static String getIndexImage(String images, int index) {
        List<String> list = getImageList(images);
        return index < list.size() ? list.get(index) : "";
    }

    public static String getFirstImage(String images) {
        return getIndexImage(images, 0);
    }

    public static boolean checkFirstImageNull(String images) {
        return TextUtils.isEmpty(getFirstImage(images));
    }

    public static String getLogoWithDefault(String images) {
        return checkFirstImageNull(images) ? "res:///" + R.drawable.ic_launcher : getFirstImage(images);
    }

    public static String getMallUrl(String siteDomain) {
        return "http://" + siteDomain;
    }

    public static String getCommodityUrl(String siteDomain, String productCode) {
        return getMallUrl(siteDomain) + "/product/" + productCode + ".html";
    }

    public static boolean checkCode(JSONObject jsonObject) {
        return "0".equals(jsonObject.optString("code"));
    }
}
