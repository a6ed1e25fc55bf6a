/*
 * Stand-in for Fast Android Networking (not served by any registry): keeps the OkHttpClient that the
 * app hands over, for Rx2AndroidNetworking's requests. Only the members this app calls.
 */
package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
