/*
 * Immutable view of the first-batting choice: the selected side and the list of sides offered.
 * Both come from the caller unchecked, so side need not be an element of sidesToSelect, and either
 * one may be null.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public final class FirstBattingInfoView implements Serializable {
    private final SideToSelect side;

    public final SideToSelect getSide() {
        return this.side;
    }

    private final List<SideToSelect> sidesToSelect;

    public final List<SideToSelect> getSidesToSelect() {
        return this.sidesToSelect;
    }

    public FirstBattingInfoView(SideToSelect side,
                                List<SideToSelect> sidesToSelect) {
        super();
        this.side = side;
        this.sidesToSelect = sidesToSelect;
    }
}
