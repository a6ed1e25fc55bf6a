/*
 * Wraps one DisplayEntity as an event payload; unlike the other events here, its entity can be
 * replaced after construction.
 */
package com.garratro.sale.entity.Event;

import com.garratro.sale.entity.DisplayEntity;

public class EventCurrentDisplay {
    private DisplayEntity entity;

    public EventCurrentDisplay(DisplayEntity entity) {
        this.entity = entity;
    }

    public DisplayEntity getEntity() {
        return entity;
    }

    public void setEntity(DisplayEntity entity) {
        this.entity = entity;
    }
}
