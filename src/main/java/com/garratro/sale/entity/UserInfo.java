/*
 * Holds one user's account data as strings: id, password, email, account code, mobile, head image
 * URL and nickname. Each field is read and written unchanged.
 */
package com.garratro.sale.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    /**
     * Gson fills UID from the JSON key UserGuid, and the setter's parameter keeps that key's name.
     */
    @SerializedName("UserGuid")
    private String UID;

    public void setUID(String UserGuid) {
        this.UID = UserGuid;
    }

    public String getUID() {
        return UID;
    }


    /**
     * 密码
     */
    private String Pwd;

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getPwd() {
        return Pwd;
    }

    /**
     * 邮箱账号
     */
    private String Email;

    /**
     * Every setter accepts null and overwrites its field; nothing ties the fields together, so a
     * record may hold an email without a mobile or the reverse.
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * 商家账号
     */
    private String EntCode;

    public void setEntCode(String EntCode) {
        this.EntCode = EntCode;
    }

    public String getEntCode() {
        return EntCode;
    }

    /**
     * 手机号
     */
    private String Mobile;

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    /**
     * 头像的URL
     */
    private String HeadImg;

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    /**
     * 用户昵称
     */
    private String NickName;

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }

}
