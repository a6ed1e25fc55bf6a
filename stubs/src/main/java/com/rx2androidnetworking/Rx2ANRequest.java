/*
 * Stand-in for Fast Android Networking's RxJava2 request (not served by any registry): a
 * form-encoded POST through the OkHttpClient given to AndroidNetworking.initialize, run when the
 * observable is subscribed; the reply comes as a String or an org.json JSONObject, and an HTTP or
 * parse failure goes to onError. Only the members this app calls.
 */
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class Rx2ANRequest {
    private final Request request;

    private Rx2ANRequest(Request request) {
        this.request = request;
    }

    private String execute() throws IOException {
        try (Response response = AndroidNetworking.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().string();
        }
    }

    public Observable<String> getStringObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return execute();
            }
        });
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return new JSONObject(execute());
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            if (value != null) {
                form.add(key, value);
            }
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addBodyParameter(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(new Request.Builder().url(url).post(form.build()).build());
        }
    }
}
