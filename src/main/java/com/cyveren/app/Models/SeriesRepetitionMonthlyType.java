/*
 * Monthly repetition modes date and day; each constant's name equals the string getValue returns.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum SeriesRepetitionMonthlyType implements Serializable {
    date("date"),
    day("day");

    private final String value;

    SeriesRepetitionMonthlyType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
