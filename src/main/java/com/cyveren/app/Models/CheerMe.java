/*
 * Immutable cheer state for the current user: whether they have already cheered and whether
 * cheering is enabled. Both are primitive booleans and can never be null.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class CheerMe implements Serializable {
    private final boolean hasCheered;

    public final boolean getHasCheered() {
        return this.hasCheered;
    }

    private final boolean enableCheer;

    public final boolean getEnableCheer() {
        return this.enableCheer;
    }

    public CheerMe(boolean hasCheered,
                   boolean enableCheer) {
        super();
        this.hasCheered = hasCheered;
        this.enableCheer = enableCheer;
    }
}
