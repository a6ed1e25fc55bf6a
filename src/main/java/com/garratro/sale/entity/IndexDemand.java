/*
 * Plain holder of eight string fields for one listing: two times, company, logo, product name,
 * click count, a code and a category. Accessors copy values in and out unchanged, and all fields
 * start null.
 */
package com.garratro.sale.entity;

public class IndexDemand {

    private String CreateTime;
    /**
     * Both times stay unparsed text, and nothing checks that EndTime follows CreateTime.
     */
    private String EndTime;
    private String Company;
    private String Logo;
    private String ProName;
    /**
     * Kept as a String here, unlike the int ClickNum in Discover and IndexDiscover, so arithmetic
     * needs a parse first.
     */
    private String ClickNum;
    private String NeedCode;
    private String CategoryName;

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

    public void setProName(String ProName) {
        this.ProName = ProName;
    }

    public String getProName() {
        return ProName;
    }

    public void setClickNum(String ClickNum) {
        this.ClickNum = ClickNum;
    }

    public String getClickNum() {
        return ClickNum;
    }

    public void setNeedCode(String NeedCode) {
        this.NeedCode = NeedCode;
    }

    public String getNeedCode() {
        return NeedCode;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
