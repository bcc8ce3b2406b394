/*
 * Repetition frequencies daily, weekly and monthly, returned by ISeriesRepetition.getType; names
 * equal getValue strings.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum SeriesRepetitionType implements Serializable {
    daily("daily"),
    weekly("weekly"),
    monthly("monthly");

    private final String value;

    SeriesRepetitionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
