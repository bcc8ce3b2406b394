/*
 * Player event kinds match and event, tagging IPlayerEventsItem data; names equal their getValue
 * strings.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum PlayerEventType implements Serializable {
    match("match"),
    event("event");

    private final String value;

    PlayerEventType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
