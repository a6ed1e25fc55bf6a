/*
 * Plain data holder for a company shown with a logo and a link; its three strings are set and read
 * only through the paired accessors, with no checks.
 */
package com.garratro.sale.entity;

public class ADHotCompany {
    private String Company;
    private String Logo;
    private String LinkUrl;

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompany() {
        return this.Company;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getLogo() {
        return this.Logo;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getLinkUrl() {
        return this.LinkUrl;
    }

}
