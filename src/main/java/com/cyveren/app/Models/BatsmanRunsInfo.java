/*
 * Immutable breakdown of a batsman's runs: an out view plus counts for runs off the bat, no-balls,
 * wides and extras. Every count is a boxed Integer, so each can be null rather than zero. Adding
 * them with arithmetic unboxes them and throws NullPointerException on a null, so check each count
 * before summing.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class BatsmanRunsInfo implements Serializable {
    private final OneBallOutView out;

    public final OneBallOutView getOut() {
        return this.out;
    }

    private final Integer withBat;

    public final Integer getWithBat() {
        return this.withBat;
    }

    private final Integer noBall;

    public final Integer getNoBall() {
        return this.noBall;
    }

    private final Integer wide;

    public final Integer getWide() {
        return this.wide;
    }

    private final Integer extras;

    public final Integer getExtras() {
        return this.extras;
    }

    public BatsmanRunsInfo(OneBallOutView out,
                           Integer withBat,
                           Integer noBall,
                           Integer wide,
                           Integer extras) {
        super();
        this.out = out;
        this.withBat = withBat;
        this.noBall = noBall;
        this.wide = wide;
        this.extras = extras;
    }
}
