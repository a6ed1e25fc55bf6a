// Tests of the stand-in for the app's backend (stubs/server): the rules the app's screens rest on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server is started once for the whole class and never reset between tests, so changes made by
 * one test, such as the deletion of discovery 1 or the new demand, stay visible to the tests that
 * run after it.
 */
public class StubServerTest {
    private static StubServer server;
    private static final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Targets whatever port the server reports, since it is started on port 0; try-with-resources
     * closes the response, and a reply that is not a JSON object makes the parse throw instead of
     * returning.
     */
    private static JsonObject post(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** A form POST to the RPC path; args are name, value pairs. */
    private static JsonObject call(String... args) throws IOException {
        // Every RPC call carries the version and token fields first, then the args two at a time:
        // call("t", "need_page", "p", "1") adds t=need_page and p=1; an odd count fails with an
        // index error at args[i + 1].
        FormBody.Builder form = new FormBody.Builder().add("version", "1.0.0.0").add("token", "");
        for (int i = 0; i < args.length; i += 2) {
            form.add(args[i], args[i + 1]);
        }
        return post("/bestsale/only.html", form.build());
    }

    /**
     * Throws if "data" is missing or is not an array.
     */
    private static JsonArray list(JsonObject reply) {
        return reply.get("data").getAsJsonArray();
    }

    /**
     * A linear scan that is false for an empty array; a row without the key fails on the null
     * returned by get.
     */
    private static boolean contains(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pagesAreFixedSizeAndPastTheEndEmpty() throws IOException {
        // Page 1 must be exactly full, and a page far past the data comes back as an empty list
        // rather than an error, for two different list types.
        assertEquals(Store.PAGE, list(call("t", "need_page", "p", "1")).size());
        assertEquals(0, list(call("t", "need_page", "p", "99")).size());
        assertEquals(0, list(call("t", "yellow_newenter", "p", "99")).size());
    }

    @Test
    public void filtersNarrowTheList() throws IOException {
        JsonArray computers = list(call("t", "need_page", "catecode", "20"));
        assertEquals(2, computers.size());
        assertTrue(contains(computers, "catename", "笔记本") && contains(computers, "catename", "台式机"));
        // Same merchant-type filter but a different RPC, which takes "page" where need_page takes
        // "p".
        JsonArray type40 = list(call("t", "yellow_page", "page", "1", "MerchantType", "40", "catecode", ""));
        assertFalse(contains(type40, "entcode", "E1001"));
        assertTrue(contains(type40, "entcode", "E1003"));
        // the discover search matches the company and the linked product too
        assertTrue(contains(list(call("t", "discovery_page", "p", "1", "keyword", "丰源")), "name", "丰源办公设备有限公司"));
        assertTrue(contains(list(call("t", "discovery_page", "p", "1", "keyword", "S24")), "spname", "千兆交换机 S24"));
        // by sales: the count the rows show
        int last = Integer.MAX_VALUE;
        // last starts at the largest int so the first row always passes; each row must then sell
        // no more than the one before it, e.g. 30+5=35 followed by 20+10=30 holds.
        for (JsonElement row : list(call("t", "seckill_list", "sortType", "10", "page", "1"))) {
            JsonObject r = row.getAsJsonObject();
            int sold = r.get("SaleNum").getAsInt() + r.get("VirtualSaleNum").getAsInt();
            assertTrue(sold + " after " + last, sold <= last);
            last = sold;
        }
    }

    @Test
    public void onlyTheOwnerDeletes() throws IOException {
        // Throughout these tests a code of "0" means success; the failed attempt by U1002 is
        // checked before U1001's list, so the row is still there when the owner deletes it.
        assertNotEquals("0", call("t", "my_discovery_del", "uid", "U1002", "id", "1").get("code").getAsString());
        assertTrue(contains(list(call("t", "my_discoverys", "uid", "U1001")), "id", "1"));
        assertEquals("0", call("t", "my_discovery_del", "uid", "U1001", "id", "1").get("code").getAsString());
        assertFalse(contains(list(call("t", "my_discoverys", "uid", "U1001")), "id", "1"));
        assertNotEquals("0", call("t", "my_need_del", "uid", "U1002", "needcode", "N3006").get("code").getAsString());
    }

    @Test
    public void loginNeedsTheRightPasswordOrSmsCode() throws IOException {
        assertEquals("U1001", call("t", "login_account", "loginid", "13800000001", "loginpwd", "123456").get("data").getAsString());
        assertNotEquals("0", call("t", "login_account", "loginid", "13800000001", "loginpwd", "wrong").get("code").getAsString());
        // The SMS request must come first so that smsCode has a code for that phone; appending "9"
        // gives a code that cannot match it.
        post("/open/code/sms.html", new FormBody.Builder().add("phone", "13800000002").build());
        String code = server.smsCode("13800000002");
        assertNotEquals("0", call("t", "login_phone", "loginid", "13800000002", "phonecode", code + "9").get("code").getAsString());
        assertEquals("U1002", call("t", "login_phone", "loginid", "13800000002", "phonecode", code).get("data").getAsString());
    }

    @Test
    public void multipartDemandPostShowsInMyNeeds() throws IOException {
        // A multipart body sent to the same RPC path, with an image part and without the version
        // and token fields that call adds.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("t", "need_post").addFormDataPart("uid", "U1001").addFormDataPart("ProName", "测试扫描仪")
                .addFormDataPart("EndTime", "2099-01-01").addFormDataPart("ProNum", "2").addFormDataPart("TotalPrice", "900")
                .addFormDataPart("CategoryCode", "1002")
                .addFormDataPart("img", "scan.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}))
                .build();
        assertEquals("0", post("/bestsale/only.html", body).get("code").getAsString());
        // The demand posted as U1001 is found in U1001's needs by its product name under spname.
        assertTrue(contains(list(call("t", "my_needs", "uid", "U1001")), "spname", "测试扫描仪"));
    }
}
