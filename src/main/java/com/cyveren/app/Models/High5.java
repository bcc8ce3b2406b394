/*
 * Immutable pair of int values, hasHigh5 and enableHigh5. Unlike the booleans in High5Me, these
 * accept any int, with no range check.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class High5 implements Serializable {
    private final int hasHigh5;

    public final int getHasHigh5() {
        return this.hasHigh5;
    }

    private final int enableHigh5;

    public final int getEnableHigh5() {
        return this.enableHigh5;
    }

    public High5(int hasHigh5,
                 int enableHigh5) {
        super();
        this.hasHigh5 = hasHigh5;
        this.enableHigh5 = enableHigh5;
    }
}
