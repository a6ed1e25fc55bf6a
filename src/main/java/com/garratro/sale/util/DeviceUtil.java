/*
 * Screen height and dp-to-pixel conversion, both read from the context's display metrics.
 */
package com.garratro.sale.util;

import android.content.Context;

public class DeviceUtil {

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
        // cast to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
