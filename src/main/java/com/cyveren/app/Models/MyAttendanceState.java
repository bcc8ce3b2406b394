/*
 * Attendance states going, invited, interested and guest, each with a getValue string identical to
 * its name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum MyAttendanceState implements Serializable {
    going("going"),
    invited("invited"),
    interested("interested"),
    guest("guest");

    private final String value;

    MyAttendanceState(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
