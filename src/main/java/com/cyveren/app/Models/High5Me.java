/*
 * Immutable high-five state for the current user: whether they have already given one and whether
 * giving one is enabled. Both are primitive booleans, so neither can be null.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class High5Me implements Serializable {
    private final boolean hasHigh5ed;

    public final boolean getHasHigh5ed() {
        return this.hasHigh5ed;
    }

    private final boolean enableHigh5;

    public final boolean getEnableHigh5() {
        return this.enableHigh5;
    }

    public High5Me(boolean hasHigh5ed,
                   boolean enableHigh5) {
        super();
        this.hasHigh5ed = hasHigh5ed;
        this.enableHigh5 = enableHigh5;
    }
}
