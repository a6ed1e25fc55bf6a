/*
 * Demand listing row with code, logo, name, category name, spname, two end-time fields, a creation
 * time, and the counts bjNum, xqNum and ClickNum. Unlike Demand3, the counts here are strings, so
 * a missing count stays null rather than becoming 0.
 */
package com.garratro.sale.entity;

public class Demand {
    private String NeedCode;
    private String logo;
    private String name;
    private String catename;
    private String spname;
    /**
     * enddateTime and endTime are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String enddateTime;
    private String createTime;
    /**
     * The counts are text, so sorting or adding them needs parsing first, and compared as strings
     * "10" sorts before "9".
     */
    private String bjNum;
    private String xqNum;
    private String ClickNum;
    private String endTime;
    public void setCatename(String catename){
        this.catename = catename;
    }
    public String getCatename(){
        return this.catename;
    }
    public void setSpname(String spname){
        this.spname = spname;
    }
    public String getSpname(){
        return this.spname;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public void setEnddateTime(String enddateTime){
        this.enddateTime = enddateTime;
    }
    public String getEnddateTime(){
        return this.enddateTime;
    }
    public void setLogo(String logo){
        this.logo = logo;
    }
    public String getLogo(){
        return this.logo;
    }
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }

    public String getNeedCode() {
        return NeedCode;
    }

    /**
     * The parameter is lower-case needCode, so the bare NeedCode names the field.
     */
    public void setNeedCode(String needCode) {
        NeedCode = needCode;
    }

    public String getBjNum() {
        return bjNum;
    }

    public void setBjNum(String bjNum) {
        this.bjNum = bjNum;
    }

    public String getClickNum() {
        return ClickNum;
    }

    public void setClickNum(String clickNum) {
        // The same case difference applies here: clickNum is the parameter and ClickNum is the
        // field.
        ClickNum = clickNum;
    }

    public String getXqNum() {
        return xqNum;
    }

    public void setXqNum(String xqNum) {
        this.xqNum = xqNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
