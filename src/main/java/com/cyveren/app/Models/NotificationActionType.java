/*
 * Notification action kinds invited and joinRequest; getValue returns the same text as each
 * constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum NotificationActionType implements Serializable {
    invited("invited"),
    joinRequest("joinRequest");

    private final String value;

    NotificationActionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
