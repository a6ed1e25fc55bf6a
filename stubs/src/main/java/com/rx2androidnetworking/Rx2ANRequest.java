/*
 * Stand-in for Fast Android Networking's RxJava2 request (not served by any registry): a
 * form-encoded POST through the OkHttpClient given to AndroidNetworking.initialize, run when the
 * observable is subscribed; the reply comes as a String or an org.json JSONObject, and an HTTP or
 * parse failure goes to onError. Disposing the observable cancels the call, which then reports
 * nothing. Only the members this app calls.
 */
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class Rx2ANRequest {
    private final Request request;

    private Rx2ANRequest(Request request) {
        this.request = request;
    }

    public Observable<String> getStringObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                final Call call = AndroidNetworking.getClient().newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    emitter.onNext(response.body().string());
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        return getStringObservable().map(new Function<String, JSONObject>() {
            @Override
            public JSONObject apply(String body) throws Exception {
                return new JSONObject(body);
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
