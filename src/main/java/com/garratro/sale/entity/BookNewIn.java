/*
 * Company listing record holding a logo, name, mobile and company phone, QQ, address, sub and
 * label text, entity code and site domain, all as strings. No field carries @SerializedName, so a
 * Gson mapping matches JSON keys to the field names exactly as written, capital letters included.
 */
package com.garratro.sale.entity;

public class BookNewIn {

    private String Logo;
    private String Company;
    private String Mobile;
    private String CTel;
    private String QQ;
    private String Addr;
    private String EntSub;
    private String EntLabel;
    private String EntCode;
    private String SiteDomain;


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
    public void setCompany(String Company){
        this.Company = Company;
    }
    public String getCompany(){
        return this.Company;
    }
    public void setCTel(String CTel){
        this.CTel = CTel;
    }
    public String getCTel(){
        return this.CTel;
    }
    public void setMobile(String Mobile){
        this.Mobile = Mobile;
    }
    public String getMobile(){
        return this.Mobile;
    }
    public void setQQ(String QQ){
        this.QQ = QQ;
    }
    public String getQQ(){
        return this.QQ;
    }
    public void setEntSub(String EntSub){
        this.EntSub = EntSub;
    }
    public String getEntSub(){
        return this.EntSub;
    }

    public String getAddr() {
        return Addr;
    }

    /**
     * The parameter is lower-case addr, so the bare Addr names the field; renaming the parameter
     * to Addr would make this line assign the parameter to itself and leave the field unchanged.
     */
    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getEntCode() {
        return EntCode;
    }

    /**
     * The same case difference applies here: entCode is the parameter and EntCode is the field.
     */
    public void setEntCode(String entCode) {
        EntCode = entCode;
    }

    public String getSiteDomain() {
        return SiteDomain;
    }

    /**
     * The same case difference applies here: siteDomain is the parameter and SiteDomain is the
     * field.
     */
    public void setSiteDomain(String siteDomain) {
        SiteDomain = siteDomain;
    }
}
