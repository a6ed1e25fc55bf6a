package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 按行业搜索的一行(yellow_page), 字段与 BookDetail 相同
 */
public class BookSearch {
    @SerializedName("wholesale")
    private String p;
    @SerializedName("retail")
    private String s;
    @SerializedName("zcy")
    private String z;
    @SerializedName("ZyPro")
    private String detail;
    private String name;
    private String Landline;
    private String mobile;
    private String QQ;
    private String area;
    private String img;
    private String entcode;
    private String SiteDomain;

    public String getPZS() {
        return p + z + s;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getLandline() {
        return Landline;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQQ() {
        return QQ;
    }

    public String getArea() {
        return area;
    }

    public String getImg() {
        return img;
    }

    public String getEntcode() {
        return entcode;
    }

    public String getSiteDomain() {
        return SiteDomain;
    }
}
