/*
 * Lists event time groupings, each paired with a string from getValue(). Unlike the others, NOW's
 * string does not match its name.
 */
package com.cyveren.app.Views.Home;

import lombok.Getter;

public enum EventStatesType {
    NOW(""),
    TODAY("TODAY"),
    UPCOMING("UPCOMING"),
    PAST("PAST");
    @Getter
    private final String value;

    EventStatesType(String value) {
        this.value = value;
    }
}
