package com.garratro.sale.entity.Event;

/**
 * A server reply read with Gson: its code and message.
 */
public class JsonData {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
