/*
 * Holds one advertisement record (name, image, link, order number) and splits a list of such
 * records into two groups by that order number. getBannerAD and getItemAD are complementary
 * filters, so each record of a list lands in exactly one of their two results.
 */
package com.garratro.sale.entity;

import java.util.ArrayList;
import java.util.List;

public class ADEntity {
    private String AdName;
    private String AdImg;
    private String LinkUrl;
    private int OrderNum;

    public void setAdName(String AdName){
        this.AdName = AdName;
    }
    public String getAdName(){
        return this.AdName;
    }
    public void setAdImg(String AdImg){
        this.AdImg = AdImg;
    }
    public String getAdImg(){
        return this.AdImg;
    }
    public void setLinkUrl(String LinkUrl){
        this.LinkUrl = LinkUrl;
    }
    public String getLinkUrl(){
        return this.LinkUrl;
    }
    public void setOrderNum(int OrderNum){
        this.OrderNum = OrderNum;
    }
    public int getOrderNum(){
        return this.OrderNum;
    }

    /**
     * Builds a new list of the records whose OrderNum is 5 or less, keeping input order; for
     * example, orders 1, 6, 5 give 1 and 5. The input list is left as it was.
     */
    public static List<ADEntity> getBannerAD(List<ADEntity> ops){
        List<ADEntity> newops = new ArrayList<ADEntity>();
        for(ADEntity op:ops){
            if (op.getOrderNum() <=5){
                newops.add(op);
            }
        }
        return newops;
    }
    /**
     * Counterpart of getBannerAD that keeps OrderNum above 5; with orders 1, 6, 5 only the record
     * with 6 is returned.
     */
    public static List<ADEntity> getItemAD(List<ADEntity> ops){
        List<ADEntity> newops = new ArrayList<ADEntity>();
        for(ADEntity op:ops){
            if (op.getOrderNum() >5){
                newops.add(op);
            }
        }
        return newops;
    }
}
