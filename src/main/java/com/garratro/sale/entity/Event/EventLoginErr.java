/*
 * Event carrying an error message string that is fixed at construction.
 */
package com.garratro.sale.entity.Event;

public class EventLoginErr {
    private String err;

    public EventLoginErr(String err) {
        this.err=err;

    }

    public String getErr() {
        return err;
    }
}
