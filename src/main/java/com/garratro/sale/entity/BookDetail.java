/*
 * Company detail record filled from JSON: price strings, a description, contact details, an image,
 * two string maps, an entity code and a site domain. Four fields take JSON keys that differ from
 * their names (wholesale, retail, zcy and ZyPro), and getPZS joins three of them into one string.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BookDetail {
    /**
     * The JSON key wholesale fills p, which is read through getP.
     */
    @SerializedName("wholesale")
    private String p;
    /**
     * The JSON key retail fills s, which is read through getS.
     */
    @SerializedName("retail")
    private String s;
    /**
     * The JSON key zcy fills z, which is read through getZ.
     */
    @SerializedName("zcy")
    private String z;
    /**
     * The JSON key ZyPro fills detail, which is read through getDetail.
     */
    @SerializedName("ZyPro")
    private String detail;
    private String name;
    private String Landline;
    private String mobile;
    private String QQ;
    private String area;
    private String EntContacts;
    private String ContactsJob;
    private String img;
    /**
     * Both maps are returned and stored as the same objects, so changes a caller makes to a
     * returned map show up in this record.
     */
    private HashMap<String,String> entExt;
    private HashMap<String,String> entItem;
    private String entcode;
    private String SiteDomain;


    /**
     * Concatenates p, z and s in that order, not in field order; string concatenation turns a null
     * into the text null, so p = "1", z = null, s = "0" gives "1null0".
     */
    public String getPZS() {
        return p+z+s;
    }

    public void setEntcode(String entcode) {
        this.entcode = entcode;
    }

    public String getEntcode() {
        return entcode;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLandline(String Landline){
        this.Landline = Landline;
    }
    public String getLandline(){
        return this.Landline;
    }
    public void setMobile(String mobile){
        this.mobile = mobile;
    }
    public String getMobile(){
        return this.mobile;
    }
    public void setQQ(String QQ){
        this.QQ = QQ;
    }
    public String getQQ(){
        return this.QQ;
    }
    public void setArea(String area){
        this.area = area;
    }
    public String getArea(){
        return this.area;
    }
    public void setEntContacts(String EntContacts){
        this.EntContacts = EntContacts;
    }
    public String getEntContacts(){
        return this.EntContacts;
    }
    public void setContactsJob(String ContactsJob){
        this.ContactsJob = ContactsJob;
    }
    public String getContactsJob(){
        return this.ContactsJob;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public HashMap<String, String> getEntExt() {
        return entExt;
    }

    public void setEntExt(HashMap<String, String> entExt) {
        this.entExt = entExt;
    }

    public HashMap<String, String> getEntItem() {
        return entItem;
    }

    public void setEntItem(HashMap<String, String> entItem) {
        this.entItem = entItem;
    }

    public String getSiteDomain() {
        return SiteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        // The parameter is lower-case siteDomain, so the bare SiteDomain means the field.
        SiteDomain = siteDomain;
    }
}
