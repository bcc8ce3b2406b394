/*
 * Immutable set of four flags saying which drop and make-admin actions may be shown for an entry
 * in a series going list.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class SeriesGoingActions implements Serializable {
    /**
     * All flags are boxed Booleans that may be null; using one directly in a condition unboxes it
     * and throws NullPointerException when null, while Boolean.TRUE.equals treats null as false.
     */
    private final Boolean canShowSelfDrop;
    private final Boolean canShowDropByAdmin;
    private final Boolean canShowMakeAdmin;
    private final Boolean canShowDropAsAdmin;

    /**
     * Order is self drop, drop by admin, make admin, drop as admin.
     */
    public SeriesGoingActions(Boolean canShowSelfDrop, Boolean canShowDropByAdmin, Boolean canShowMakeAdmin, Boolean canShowDropAsAdmin) {
        this.canShowSelfDrop = canShowSelfDrop;
        this.canShowDropByAdmin = canShowDropByAdmin;
        this.canShowMakeAdmin = canShowMakeAdmin;
        this.canShowDropAsAdmin = canShowDropAsAdmin;
    }

    public final Boolean getCanShowDropAsAdmin() {
        return canShowDropAsAdmin;
    }

    public final Boolean getCanShowDropByAdmin() {
        return canShowDropByAdmin;
    }

    public final Boolean getCanShowMakeAdmin() {
        return canShowMakeAdmin;
    }

    public final Boolean getCanShowSelfDrop() {
        return canShowSelfDrop;
    }
}
