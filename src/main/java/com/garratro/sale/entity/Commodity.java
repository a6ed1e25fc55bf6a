/*
 * Product listing record: code, image, name, seller logo and company, minimum wholesale and retail
 * prices, sale counts, site domain and an end time. Every field is a String, so prices and counts
 * are kept as text exactly as received, and any arithmetic needs parsing first.
 */
package com.garratro.sale.entity;

public class Commodity {
    private String ProductCode;
    private String ProductImg;
    private String ProductName;
    private String Logo;
    private String Company;
    /**
     * Prices are stored unparsed; an empty string or null passes through unchanged, since no
     * setter checks its value.
     */
    private String WholesalePriceMin;
    private String RetailPriceMin;
    /**
     * SaleNum and VirtualSaleNum are separate strings, and this class neither adds nor compares
     * them.
     */
    private String SaleNum;
    private String VirtualSaleNum;
    private String SiteDomain;

    /**
     * These accessors appear before the EndTime field is declared; Java allows this, because field
     * order does not matter to methods.
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * The parameter is lower-case endTime, so the bare EndTime names the field.
     */
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    private String EndTime;

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getProductCode() {
        return this.ProductCode;
    }

    public void setSiteDomain(String SiteDomain) {
        this.SiteDomain = SiteDomain;
    }

    public String getSiteDomain() {
        return this.SiteDomain;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductImg() {
        return this.ProductImg;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getLogo() {
        return this.Logo;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return this.Company;
    }

    public void setWholesalePriceMin(String WholesalePriceMin) {
        this.WholesalePriceMin = WholesalePriceMin;
    }

    public String getWholesalePriceMin() {
        return this.WholesalePriceMin;
    }

    public void setRetailPriceMin(String RetailPriceMin) {
        this.RetailPriceMin = RetailPriceMin;
    }

    public String getRetailPriceMin() {
        return this.RetailPriceMin;
    }

    public void setSaleNum(String SaleNum) {
        this.SaleNum = SaleNum;
    }

    public String getSaleNum() {
        return this.SaleNum;
    }

    public String getVirtualSaleNum() {
        return VirtualSaleNum;
    }

    public void setVirtualSaleNum(String virtualSaleNum) {
        // The parameter is lower-case virtualSaleNum, so the bare VirtualSaleNum names the field.
        VirtualSaleNum = virtualSaleNum;
    }
}
