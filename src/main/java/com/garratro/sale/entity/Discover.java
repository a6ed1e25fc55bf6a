/*
 * Holds one item's fields as mutable bean state: identifiers and text as strings, several prices
 * and counts as ints, a creation time kept as raw text, and a list of image strings. Every setter
 * overwrites its field and every getter returns it unchanged. Nothing validates, parses or links
 * the fields to one another. Int fields read 0 and reference fields read null until they are set.
 */
package com.garratro.sale.entity;

import java.util.List;

public class Discover {
    private int id;
    private String logo;
    private String name;
    private String catename;
    private String detail;
    private String spname;
    private String splink;
    /**
     * Both prices are whole ints, so a fractional amount cannot be held here; callers must convert
     * before setting.
     */
    private int retailPrice;
    private int whosePrice;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String createTime;
    private int ClickNum;
    private int ShowProPrice;
    private String centcode;
    private List<String> lisgImg;

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getlisgImg.
     */
    public void setlisgImg(List<String> lisgImg) {
        this.lisgImg = lisgImg;
    }

    public List<String> getlisgImg() {
        return lisgImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getCatename() {
        return catename;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public String getSpname() {
        return spname;
    }

    public void setSplink(String splink) {
        this.splink = splink;
    }

    public String getSplink() {
        return splink;
    }

    public void setRetailPrice(int retailPrice) {
        this.retailPrice = retailPrice;
    }

    public int getRetailPrice() {
        return retailPrice;
    }

    public void setWhosePrice(int whosePrice) {
        this.whosePrice = whosePrice;
    }

    public int getWhosePrice() {
        return whosePrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setClickNum(int ClickNum) {
        this.ClickNum = ClickNum;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setShowProPrice(int ShowProPrice) {
        this.ShowProPrice = ShowProPrice;
    }

    public int getShowProPrice() {
        return ShowProPrice;
    }

    public void setCentcode(String centcode) {
        this.centcode = centcode;
    }

    public String getCentcode() {
        return centcode;
    }
}
