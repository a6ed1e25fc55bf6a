/*
 * Builds multipart form POSTs to one fixed endpoint and sends them blocking on the App's shared
 * OkHttpClient. form starts every request with the same three fields, each public method adds its
 * own text fields and file parts, and post builds and executes the call. Api.Token and Api.UID are
 * read when a request is built, so a login must set them before the upload starts. The caller gets
 * the raw Response and has to close it.
 */
package com.garratro.sale.util;

import com.garratro.sale.entity.App;
import com.garratro.sale.entity.CommodityPick;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The uploads: blocking multipart POSTs on the app's OkHttpClient. Call them off the main thread.
 */
public class HttpUtil {
    private static final String URL = "https://api.shop.example/bestsale/only.html";
    /**
     * One wildcard image type serves every file part, so the server is not told each file's real
     * format.
     */
    private static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * The version, the current token and the action name go first, in that order; a logged-out
     * call still sends the token field, just empty.
     */
    private static MultipartBody.Builder form(String action) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("version", "1.0.0.0")
                .addFormDataPart("token", Api.Token)
                .addFormDataPart("t", action);
    }

    /**
     * Adds one part per file, all under the same field name "img", in list order; an empty list
     * adds no parts. OkHttp reads each file only when the request is written, so the files must
     * still exist when post runs.
     */
    private static void addImages(MultipartBody.Builder builder, List<File> files) {
        for (File file : files) {
            builder.addFormDataPart("img", file.getName(), RequestBody.create(IMAGE, file));
        }
    }

    /**
     * execute blocks the calling thread until the response headers arrive, and network failures
     * surface as the IOException thrown here.
     */
    private static Response post(MultipartBody.Builder builder) throws IOException {
        Request request = new Request.Builder().url(URL).post(builder.build()).build();
        return App.getInstance().okHttpClient.newCall(request).execute();
    }

    /**
     * strings: product, end date, config, brand, quantity, total price, category code, remark.
     */
    public static Response postDemand(List<File> files, List<String> strings) throws IOException {
        MultipartBody.Builder builder = form("need_post").addFormDataPart("uid", Api.UID);
        // Field names pair with strings by index, so strings needs at least eight entries in the
        // order given above; a shorter list throws IndexOutOfBoundsException and extra entries are
        // ignored.
        String[] names = {"ProName", "EndTime", "Config", "Brand", "ProNum", "TotalPrice", "CategoryCode", "Remark"};
        for (int i = 0; i < names.length; i++) {
            builder.addFormDataPart(names[i], strings.get(i));
        }
        addImages(builder, files);
        return post(builder);
    }

    /**
     * Sends the post text and category together with an optional product reference.
     */
    public static Response postCommodity2(List<File> files, String text, String cateCode, CommodityPick pick, String priceMode) throws IOException {
        // ProductCode is always sent, as "" when there is no pick or the pick has no code, so the
        // server sees the same set of fields either way.
        MultipartBody.Builder builder = form("discovery_post")
                .addFormDataPart("uid", Api.UID)
                .addFormDataPart("Detail", text)
                .addFormDataPart("CategoryCode", cateCode)
                .addFormDataPart("ProductCode", pick == null || pick.getProductCode() == null ? "" : pick.getProductCode())
                .addFormDataPart("PriceMode", priceMode);
        addImages(builder, files);
        return post(builder);
    }

    /**
     * strings: name, province, city, area, address, main business, introduction, category codes,
     * user id, company code. files: entHeadImg, entCardImg, entBussImg.
     */
    public static Response postCompanyCard(Map<String, File> files, List<String> strings) throws IOException {
        MultipartBody.Builder builder = form("ent_edit");
        // Unlike the other two uploads, uid comes from the caller's list (ninth entry) rather than
        // from Api.UID; the list needs all ten entries.
        String[] names = {"EntName", "Province", "City", "Area", "Addr", "EntMain", "EntSub", "CategoryCode", "uid", "EntCode"};
        for (int i = 0; i < names.length; i++) {
            builder.addFormDataPart(names[i], strings.get(i));
        }
        // Each map key becomes the form field name of its file, and the parts follow the map's own
        // iteration order.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(IMAGE, entry.getValue()));
        }
        return post(builder);
    }
}
