/*
 * Immutable pair of Mom show and edit flags.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class Mom implements Serializable {
    private final boolean canShow;
    private final boolean canEdit;

    /**
     * Constructor takes canShow before canEdit, the reverse of the getter order.
     */
    public Mom(boolean canShow, boolean canEdit) {
        this.canShow = canShow;
        this.canEdit = canEdit;
    }

    public final boolean getCanEdit() {
        return canEdit;
    }

    public final boolean getCanShow() {
        return canShow;
    }
}
