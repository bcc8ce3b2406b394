/*
 * Immutable skill level with show and edit permissions.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class SeriesSkillLevelInfo implements Serializable {
    /**
     * Both permissions are ints rather than booleans; the code assigns no meaning to particular
     * values and enforces no range.
     */
    private final int canShow;
    private final int canEdit;
    private final int level;

    public SeriesSkillLevelInfo(int canShow, int canEdit, int level) {
        this.canShow = canShow;
        this.canEdit = canEdit;
        this.level = level;
    }

    public final int getCanEdit() {
        return canEdit;
    }

    public final int getCanShow() {
        return canShow;
    }

    public final int getLevel() {
        return level;
    }
}
