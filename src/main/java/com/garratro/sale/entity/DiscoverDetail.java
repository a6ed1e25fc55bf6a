/*
 * Plain holder of six string fields for one item's detail: creation time, a single image string,
 * category name, detail text, company and logo. Each accessor pair reads or writes one field with
 * no checks, and all fields stay null until set.
 */
package com.garratro.sale.entity;

public class DiscoverDetail {

    private String CreateTime;
    private String DisImg;
    private String CategoryName;
    private String Detail;
    private String Company;
    private String Logo;

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getDetail() {
        return Detail;
    }

    /**
     * Holds one image string, unlike the list of images in Discover.
     */
    public void setDisImg(String DisImg) {
        this.DisImg = DisImg;
    }

    public String getDisImg() {
        return DisImg;
    }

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

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
