/*
 * Contact card for an entity, holding a numeric id, entity code, contact person and job, phone,
 * mobile, QQ and a default marker. Values go in and out through paired accessors without checks.
 */
package com.garratro.sale.entity;

public class CompanyCard {
    /**
     * An int, so it reads as 0 until set.
     */
    private int ID;
    private String EntCode;
    private String Contacts;
    private String ContactsJob;
    private String Tel;
    private String Mobile;
    private String QQ;
    /**
     * The default marker is a String, not a boolean, so whatever text arrives is kept as it is;
     * nothing in this class interprets it.
     */
    private String IsDefault;

    public void setID(int ID){
        this.ID = ID;
    }
    public int getID(){
        return this.ID;
    }
    public void setEntCode(String EntCode){
        this.EntCode = EntCode;
    }
    public String getEntCode(){
        return this.EntCode;
    }
    public void setContacts(String Contacts){
        this.Contacts = Contacts;
    }
    public String getContacts(){
        return this.Contacts;
    }
    public void setContactsJob(String ContactsJob){
        this.ContactsJob = ContactsJob;
    }
    public String getContactsJob(){
        return this.ContactsJob;
    }
    public void setTel(String Tel){
        this.Tel = Tel;
    }
    public String getTel(){
        return this.Tel;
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
    public void setIsDefault(String IsDefault){
        this.IsDefault = IsDefault;
    }
    public String getIsDefault(){
        return this.IsDefault;
    }
}
