/*
 * Immutable date split into parts: a day string, a numeric date, a month string and a numeric
 * year. The numeric parts are boxed Integers and may be null. Nothing checks the parts against
 * each other, so they are kept exactly as given.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class CDate implements Serializable {
    private final String day;

    public final String getDay() {
        return this.day;
    }

    private final Integer date;

    public final Integer getDate() {
        return this.date;
    }

    private final String month;

    public final String getMonth() {
        return this.month;
    }

    private final Integer year;

    public final Integer getYear() {
        return this.year;
    }

    public CDate(String day,
                 Integer date,
                 String month,
                 Integer year) {
        super();
        this.day = day;
        this.date = date;
        this.month = month;
        this.year = year;
    }
}
