/*
 * Reads and writes string values in one shared-preferences file named SALE, keyed by the caller's
 * key.
 */
package com.garratro.sale.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * Gives "" when the context is null or the key has no stored value.
     */
    public static String getValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences mySharedPreferences = context.getApplicationContext().getSharedPreferences(
                "SALE", Context.MODE_APPEND);
        return mySharedPreferences.getString(key, "");
    }

    /**
     * Null context, key or value makes this return without writing; apply saves the value in
     * memory at once and writes it to disk in the background.
     */
    public static void putValue(Context context, String key, String val) {
        if (context == null)
            return;
        if (key == null)
            return;
        if (val == null)
            return;

        SharedPreferences mySharedPreferences = context.getApplicationContext()
                .getSharedPreferences("SALE", Context.MODE_APPEND);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
    }
}
