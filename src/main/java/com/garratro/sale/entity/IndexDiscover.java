/*
 * Holds one product entry: id, link, name, company, logo, image, time, detail, click count and two
 * price strings. Accessors read and write single fields with no checks. Gson field names decide
 * which JSON keys fill the fields, and two of them are renamed below.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

public class IndexDiscover {
    private String ID;
    private String DisUrl;
    private String ProductName;
    private String Company;
    private String Logo;
    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return Company;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getLogo() {
        return Logo;
    }


    /**
     * Fields declared after the accessors behave the same as those above; member order in Java has
     * no effect here.
     */
    private String DisImg;
    private String CreateTime;
    private String Detail;
    /**
     * An int, so it reads 0 when the key is missing.
     */
    private int ClickNum;

    /**
     * The JSON key RetailPriceMin fills MaxPrice and WholesalePriceMin fills MinPrice, so
     * getMaxPrice and getMinPrice return those two keys' values as text.
     */
    @SerializedName("RetailPriceMin")
    private String MaxPrice;
    @SerializedName("WholesalePriceMin")
    private String MinPrice;

    public void setDisImg(String DisImg) {
        this.DisImg = DisImg;
    }

    public String getDisImg() {
        return DisImg;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getDetail() {
        return Detail;
    }

    public void setClickNum(int ClickNum) {
        this.ClickNum = ClickNum;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getDisUrl() {
        return DisUrl;
    }

    public void setDisUrl(String disUrl) {
        DisUrl = disUrl;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(String minPrice) {
        MinPrice = minPrice;
    }

    public String getMaxPrice() {
        return MaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        MaxPrice = maxPrice;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
