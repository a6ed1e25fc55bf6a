/*
 * Event with no state, so its type alone carries the signal.
 */
package com.garratro.sale.entity.Event;

public class EventLoginLoading {

    public EventLoginLoading() {

    }

}
