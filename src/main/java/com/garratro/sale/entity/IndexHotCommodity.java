/*
 * Holds one product card: company, logo, name, prices, sale counts, image, site domain, product
 * code and a banner image string. It is Serializable and has only String, double and int fields,
 * so an instance serializes through default Java serialization with no custom code.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndexHotCommodity implements Serializable {
    private String Company;
    private String Logo;
    private String ProductName;
    /**
     * The retail minimum is a double while WholesalePriceMin is a String, so the two prices need
     * different handling when compared or formatted.
     */
    private double RetailPriceMin;
    /**
     * SaleNum and VirtualSaleNum are kept apart; this class never adds them, so any combined count
     * is computed by callers.
     */
    private int SaleNum;
    private int VirtualSaleNum;
    private String ProductImg;
    /**
     * Gson fills CompanyURL from the key SiteDomain, and getCompanyURL returns that value.
     */
    @SerializedName("SiteDomain")
    private String CompanyURL;
    private String ProductCode;
    private String WholesalePriceMin;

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

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setRetailPriceMin(double RetailPriceMin) {
        this.RetailPriceMin = RetailPriceMin;
    }

    public double getRetailPriceMin() {
        return RetailPriceMin;
    }

    public void setSaleNum(int SaleNum) {
        this.SaleNum = SaleNum;
    }

    public int getSaleNum() {
        return SaleNum;
    }

    public void setVirtualSaleNum(int VirtualSaleNum) {
        this.VirtualSaleNum = VirtualSaleNum;
    }

    public int getVirtualSaleNum() {
        return VirtualSaleNum;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductImg(String productImg) {
        ProductImg = productImg;
    }

    public String getCompanyURL() {
        return CompanyURL;
    }

    public void setCompanyURL(String companyURL) {
        CompanyURL = companyURL;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getWholesalePriceMin() {
        return WholesalePriceMin;
    }

    public void setWholesalePriceMin(String wholesalePriceMin) {
        WholesalePriceMin = wholesalePriceMin;
    }

    /**
     * Banner
     */
    /* BrowserImg 商家Logo */
    private String BrowserImg;

    /**
     * BrowserImg has no rename, so Gson reads it from a key of the same name, unlike IndexBanner,
     * where that key fills head.
     */
    public String getBrowserImg() {
        return BrowserImg;
    }

    public void setBrowserImg(String browserImg) {
        BrowserImg = browserImg;
    }
}
