/*
 * Pairs a category code with its name, and both start as empty strings rather than null.
 */
package com.garratro.sale.entity;

import android.text.TextUtils;

public class DisplayEntity {

    private String CategoryCode = "";
    private String CategoryName = "";

    public void setCategoryCode(String CategoryCode) {
        this.CategoryCode = CategoryCode;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * True only when both are null or zero-length; for example, code "" with name "Tools" gives
     * false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(CategoryCode) && TextUtils.isEmpty(CategoryName);
    }
}
