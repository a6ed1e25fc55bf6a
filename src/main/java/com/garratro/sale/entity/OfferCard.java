package com.garratro.sale.entity;

public class OfferCard {
    private String Name;
    private String Price;
    private String Remark;
    private String TimeMs;
    private String Logo;

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTimeMs() {
        return TimeMs;
    }

    public String getLogo() {
        return Logo;
    }
}
