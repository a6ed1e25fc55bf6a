/*
 * Record of one coin entry with an amount, a remark and a creation time, all kept as strings. The
 * amount is written with setBCoinsNum but read with getCoin, so the two accessor names do not
 * pair.
 */
package com.garratro.sale.entity;

public class CoinDetail {
    private String BCoinsNum;
    private String Remark;
    private String CreateTime;

    public void setRemark(String Remark){
        this.Remark = Remark;
    }
    public String getRemark(){
        return this.Remark;
    }
    public void setCreateTime(String CreateTime){
        this.CreateTime = CreateTime;
    }
    public String getCreateTime(){
        return this.CreateTime;
    }
    public String getCoin(){
        return this.BCoinsNum;
    }
    public void setBCoinsNum(String BCoinsNum){
        this.BCoinsNum = BCoinsNum;
    }
}
