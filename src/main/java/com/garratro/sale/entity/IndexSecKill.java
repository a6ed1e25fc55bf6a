/*
 * Holds one product entry with an end time, image, name, a retail price range, real and virtual
 * sale counts, company, logo, site domain and product code. Each accessor pair only stores or
 * returns one field. The fields spread through the class body form one flat record with no checks
 * between them.
 */
package com.garratro.sale.entity;

public class IndexSecKill {
    /* 结束时间 */
    private String EndTime;
    /* 产品图片 */
    private String ProductImg;
    /* 产品名称 */
    private String ProductName;
    /**
     * Both bounds are ints, unlike the double RetailPriceMin in IndexHotCommodity, and the setters
     * never check that Min stays at or below Max.
     */
    private int RetailPriceMin;
    private int RetailPriceMax;
    /* 销售量 */
    private int SaleNum;
    /* 虚拟销售量 */
    private int VirtualSaleNum;

    /**
     * The end time is stored as given; no parsing or range check happens here.
     */
    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setRetailPriceMin(int RetailPriceMin) {
        this.RetailPriceMin = RetailPriceMin;
    }

    public int getRetailPriceMin() {
        return RetailPriceMin;
    }

    public void setRetailPriceMax(int RetailPriceMax) {
        this.RetailPriceMax = RetailPriceMax;
    }

    public int getRetailPriceMax() {
        return RetailPriceMax;
    }

    /* 公司名 */
    private String Company;

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return Company;
    }

    /**
     * Stored apart from VirtualSaleNum; any total is formed outside this class.
     */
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

    /* 公司Logo */
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    /* 公司域名 */
    private String SiteDomain;

    public String getSiteDomain() {
        return SiteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        SiteDomain = siteDomain;
    }

    private  String ProductCode;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }
}
