/*
 * Company summary record whose fields are filled by JSON mapping. Most fields take JSON keys equal
 * to their own names, including the capital letters, while the site domain arrives under key
 * SiteDomain and is kept in url.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

public class BookCompany {
    private String Logo;
    private String Company;
    private String EntSub;
    private String EntLabel;
    private String EntSubInfo;
    private String EntCode;
    /**
     * The SiteDomain key fills this field, so getUrl and setUrl expose the site domain; the field
     * can be renamed without breaking the mapping, but changing the annotation text would stop it
     * being filled.
     */
    @SerializedName("SiteDomain")
    private String url;

    public void setEntSubInfo(String EntSubInfo){
        this.EntSubInfo = EntSubInfo;
    }
    public String getEntSubInfo(){
        return this.EntSubInfo;
    }


    public void setEntLabel(String EntLabel){
        this.EntLabel = EntLabel;
    }
    public String getEntLabel(){
        return this.EntLabel;
    }
    public void setLogo(String Logo){
        this.Logo = Logo;
    }
    public String getLogo(){
        return this.Logo;
    }
    public void setEntSub(String EntSub){
        this.EntSub = EntSub;
    }
    public String getEntSub(){
        return this.EntSub;
    }
    public void setCompany(String Company){
        this.Company = Company;
    }
    public String getCompany(){
        return this.Company;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEntCode() {
        return EntCode;
    }

    /**
     * The parameter is lower-case entCode, so the bare EntCode on the left means the field.
     */
    public void setEntCode(String entCode) {
        EntCode = entCode;
    }
}
