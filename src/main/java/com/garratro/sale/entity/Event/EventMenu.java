package com.garratro.sale.entity.Event;

/**
 * Sent by the float menu: 1 index, 2 book, 3 discover, 4 demand.
 */
public class EventMenu {
    private int menu;

    public EventMenu(int menu) {
        this.menu = menu;
    }

    public int getMenu() {
        return menu;
    }
}
