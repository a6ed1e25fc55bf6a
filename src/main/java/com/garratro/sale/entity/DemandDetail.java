/*
 * Full detail of one demand: entity and category codes, product name, config and brand, quantity
 * ProNum, TotalPrice, remark, end and creation times, and a need code. The quantity and total are
 * ints defaulting to 0; every other field is a string stored as given.
 */
package com.garratro.sale.entity;

public class DemandDetail {
    private String EntCode;
    private String CategoryCode;
    private String ProName;
    private String Config;
    private String Brand;
    /**
     * ProNum and TotalPrice are independent, since no setter derives one from the other. In int
     * arithmetic, TotalPrice / ProNum drops the remainder (200 / 3 gives 66) and throws when
     * ProNum is 0.
     */
    private int ProNum;
    private int TotalPrice;
    private String Remark;
    /**
     * EndTime and CreateTime are raw strings; this class neither parses nor orders them.
     */
    private String EndTime;
    private String CreateTime;
    private String NeedCode;
    public void setEntCode(String EntCode){
        this.EntCode = EntCode;
    }
    public String getEntCode(){
        return this.EntCode;
    }
    public void setCategoryCode(String CategoryCode){
        this.CategoryCode = CategoryCode;
    }
    public String getCategoryCode(){
        return this.CategoryCode;
    }
    public void setProName(String ProName){
        this.ProName = ProName;
    }
    public String getProName(){
        return this.ProName;
    }
    public void setEndTime(String EndTime){
        this.EndTime = EndTime;
    }
    public String getEndTime(){
        return this.EndTime;
    }
    public void setCreateTime(String CreateTime){
        this.CreateTime = CreateTime;
    }
    public String getCreateTime(){
        return this.CreateTime;
    }
    public void setConfig(String Config){
        this.Config = Config;
    }
    public String getConfig(){
        return this.Config;
    }
    public void setBrand(String Brand){
        this.Brand = Brand;
    }
    public String getBrand(){
        return this.Brand;
    }
    public void setProNum(int ProNum){
        this.ProNum = ProNum;
    }
    public int getProNum(){
        return this.ProNum;
    }
    public void setTotalPrice(int TotalPrice){
        this.TotalPrice = TotalPrice;
    }
    public int getTotalPrice(){
        return this.TotalPrice;
    }
    public void setRemark(String Remark){
        this.Remark = Remark;
    }
    public String getRemark(){
        return this.Remark;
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
}
