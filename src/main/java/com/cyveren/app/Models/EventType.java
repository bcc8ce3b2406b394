/*
 * Event time buckets (upcoming, today and past), each with a string value equal to its constant
 * name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum EventType implements Serializable {
    upcoming("upcoming"),
    today("today"),
    past("past");

    private final String value;

    private EventType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
