/*
 * Smaller product record with code, name, image, minimum retail and market prices, and the
 * company's site domain. Prices are plain strings with no parsing or checks.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

public class CommodityPick {
    private String ProductCode;
    private String ProductName;
    private String ProductImg;
    private String RetailPriceMin;
    private String MarketPriceMin;
    /**
     * The JSON key SiteDomain fills CompanyUrl, read through getCompanyUrl; Commodity stores the
     * same key in a field named SiteDomain, so the two classes expose one value under different
     * accessor names.
     */
    @SerializedName("SiteDomain")
    private String CompanyUrl;

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getProductCode() {
        return this.ProductCode;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductImg() {
        return this.ProductImg;
    }

    public String getRetailPriceMin() {
        return RetailPriceMin;
    }

    public void setRetailPriceMin(String retailPriceMin) {
        RetailPriceMin = retailPriceMin;
    }

    public String getMarketPriceMin() {
        return MarketPriceMin;
    }

    public void setMarketPriceMin(String marketPriceMin) {
        MarketPriceMin = marketPriceMin;
    }

    public String getCompanyUrl() {
        return CompanyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        // The parameter is lower-case companyUrl, so the bare CompanyUrl names the field.
        CompanyUrl = companyUrl;
    }
}
