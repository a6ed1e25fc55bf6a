/*
 * Static text helpers for input checks, cleaning, number parsing, masking and two-decimal price
 * formatting.
 */
package com.garratro.sale.util;

import android.text.TextUtils;
import android.widget.EditText;

public class StringUtil {
    /**
     * Returns true at the first field whose trimmed text is empty, and false when every field has
     * text or none are passed.
     */
    public static boolean checkDataEmpty(EditText... editText){
        boolean isEmpty = false;
        for (EditText text : editText) {
            if (TextUtils.isEmpty(text.getText().toString().trim())){
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Removes every CR and LF anywhere in the text, then trims; null or empty input is returned as
     * it is.
     */
    public static String deleteEnter(String textString){
        if (!TextUtils.isEmpty(textString)){
            return textString.replaceAll("\\r|\\n","").trim();
        }
        return textString;
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range text such as "3000000000".
     */
    public static int getInt(String str){
        try{
            return Integer.valueOf(str);
        }catch (Exception e){
            return 0;
        }
    }

    //未登录时用*隐藏中间三分之一的字符
    public static String hideInfo(boolean isLogin,String info){
        if (TextUtils.isEmpty(info)){
            return info;
        }
        if (!isLogin && info.length()>=3){
            int length = info.length()/3;
            StringBuilder sb = new StringBuilder();
            sb.append(info.substring(0,length));
            for (int i = 0;i < length;i++){
                sb.append("*");
            }
            sb.append(info.substring(length * 2));
            info = sb.toString();
        }
        return info;
    }

    public static String hideInfo(boolean isLogin,int info){
        return hideInfo(isLogin,String.valueOf(info));
    }

    //保留两位小数
    public static String formatPrice(double price){
        String str;
        try {
            str = String.format("%.2f",price);
        }catch (Exception e){
            str = price+"";
        }
        return str;
    }

    /**
     * Text that cannot be parsed as a number falls to the catch and comes back unchanged.
     */
    public static String formatPrice(String price){
        String str;
        try {
            str = String.format("%.2f",Double.valueOf(price));
        }catch (Exception e){
            str = price+"";
        }
        return str;
    }
}
