/*
 * Event carrying a UID string that is fixed at construction and then only read.
 */
package com.garratro.sale.entity.Event;

public class EventLoginOK {
    private String UID;

    public EventLoginOK(String UID) {

        this.UID=UID;
    }

    public String getUID() {
        return UID;
    }
}
