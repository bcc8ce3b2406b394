/*
 * Four notification kinds with int values 0 to 3 that equal declaration order, so getValue matches
 * ordinal() until constants are reordered.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum NotificationType implements Serializable {
    HEADER(0), NOTIFICATION_ITEM(1), JOIN_NOTIFICATION(2), PROGRESS_BAR(3);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
