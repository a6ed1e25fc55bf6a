/*
 * Stand-in for Fast Android Networking's RxJava2 module (not served by any registry): starts a
 * form POST. Only the members this app calls.
 */
package com.rx2androidnetworking;

public class Rx2AndroidNetworking {

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
