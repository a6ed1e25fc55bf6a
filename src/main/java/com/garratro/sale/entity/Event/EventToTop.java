/*
 * Event carrying one int target that is fixed at construction.
 */
package com.garratro.sale.entity.Event;

public class EventToTop {
    private int target;
    public EventToTop(int target){
        this.target=target;
    }

    public int getTarget() {
        return target;
    }
}
