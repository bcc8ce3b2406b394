/*
 * Immutable reply made of an int sid and a boolean response, both set once. Unlike most models
 * here, this class is not Serializable.
 */
package com.cyveren.app.Models;

public final class ConfirmSeriesUserResponse {
    private final int sid;

    public final int getSid() {
        return this.sid;
    }

    private final boolean response;

    public final boolean getResponse() {
        return this.response;
    }

    public ConfirmSeriesUserResponse(int sid,
                                     boolean response) {
        super();
        this.sid = sid;
        this.response = response;
    }
}
