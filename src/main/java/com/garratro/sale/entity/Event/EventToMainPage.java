package com.garratro.sale.entity.Event;

/**
 * Asks the main screen to show one of its pages (0 home .. 4 mine).
 */
public class EventToMainPage {
    private int page;

    public EventToMainPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
