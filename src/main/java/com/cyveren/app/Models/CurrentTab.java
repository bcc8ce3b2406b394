/*
 * Three tabs (today, past and upcoming), each with a string value equal to its constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum CurrentTab implements Serializable {
    today("today"),
    past("past"),
    upcoming("upcoming");

    private final String value;

    private CurrentTab(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
