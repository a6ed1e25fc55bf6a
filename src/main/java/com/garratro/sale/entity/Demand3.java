/*
 * Fuller demand record: id, category and spname, creation and end times, a remark, code, logo,
 * name and status, plus counts and a total price held as ints. Any int that is never set reads as
 * 0, so a missing count and a real zero look the same to callers. Each setter stores its value
 * unchanged and with no checks.
 */
package com.garratro.sale.entity;

public class Demand3 {
    private int id;
    private String catename;
    private String spname;
    private String createTime;
    private String enddateTime;
    /**
     * bjNum, xqNum, newBjNum and noReadNum are independent ints; nothing here keeps one below
     * another, for example newBjNum at or under bjNum.
     */
    private int bjNum;
    private int xqNum;
    private int newBjNum;
    private int noReadNum;
    /**
     * The total is an int, so it holds whole numbers only and defaults to 0.
     */
    private int TotalPrice;
    /**
     * endTime and enddateTime are two separate fields; each setter touches only its own.
     */
    private String endTime;
    private String remark;
    private String NeedCode;
    private String logo;
    private String name;
    /**
     * status is free text; this class never compares it against any set of values.
     */
    private String status;
    private int ClickNum;

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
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
    public void setBjNum(int bjNum){
        this.bjNum = bjNum;
    }
    public int getBjNum(){
        return this.bjNum;
    }
    public void setXqNum(int xqNum){
        this.xqNum = xqNum;
    }
    public int getXqNum(){
        return this.xqNum;
    }
    public void setNewBjNum(int newBjNum){
        this.newBjNum = newBjNum;
    }
    public int getNewBjNum(){
        return this.newBjNum;
    }
    public void setNoReadNum(int noReadNum){
        this.noReadNum = noReadNum;
    }
    public int getNoReadNum(){
        return this.noReadNum;
    }
    public void setTotalPrice(int TotalPrice){
        this.TotalPrice = TotalPrice;
    }
    public int getTotalPrice(){
        return this.TotalPrice;
    }
    /**
     * The parameter is capitalised EndTime but the stored field is lower-case endTime, so any
     * mapping by field name uses the lower-case form.
     */
    public void setEndTime(String EndTime){
        this.endTime = EndTime;
    }
    public String getEndTime(){
        return this.endTime;
    }
    /**
     * The same split applies here: the parameter is Remark, while the field is remark.
     */
    public void setRemark(String Remark){
        this.remark = Remark;
    }
    public String getRemark(){
        return this.remark;
    }
    public void setNeedCode(String NeedCode){
        this.NeedCode = NeedCode;
    }
    public String getNeedCode(){
        return this.NeedCode;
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
    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setClickNum(int ClickNum){
        this.ClickNum = ClickNum;
    }
    public int getClickNum(){
        return this.ClickNum;
    }

}
