/*
 * Immutable record of one delivery: runs scored, a description string and whether it was out.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class BallInfo implements Serializable {
    private final int runs;

    public final int getRuns() {
        return this.runs;
    }

    private final String desc;

    public final String getDesc() {
        return this.desc;
    }

    /**
     * This is a boxed Boolean, so it can be null, and a plain if (isOut()) test throws
     * NullPointerException when it is.
     */
    private final Boolean isOut;

    public final Boolean isOut() {
        return this.isOut;
    }

    public BallInfo(int runs,
                    String desc,
                    Boolean isOut) {
        super();
        this.runs = runs;
        this.desc = desc;
        this.isOut = isOut;
    }
}
