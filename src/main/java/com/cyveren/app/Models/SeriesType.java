/*
 * Series kinds meetup and tournament, returned by ISeriesBasic.getType; each name equals its
 * getValue string.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum SeriesType implements Serializable {
    meetup("meetup"),
    tournament("tournament");

    private final String value;

    SeriesType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
