/*
 * Starts the Fresco image library with the given context; run it once before any Fresco view loads
 * an image.
 */
package com.garratro.sale.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoUtil {

    public static void init(Context context) {
        Fresco.initialize(context);
    }
}
