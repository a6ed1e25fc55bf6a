/*
 * Holds a banner's label, company and image string, which IndexBannerHolder2 renders.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

public class IndexBanner {
    private String EntLabel;
    private String Company;
    /**
     * Gson fills head from the JSON key BrowserImg, and getLogo/setLogo expose it, so no Logo key
     * is read.
     */
    @SerializedName("BrowserImg")
    private String head;

    public void setEntLabel(String EntLabel) {
        this.EntLabel = EntLabel;
    }

    public String getEntLabel() {
        return EntLabel;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return Company;
    }

    public void setLogo(String head) {
        this.head = head;
    }

    public String getLogo() {
        return head;
    }
}
