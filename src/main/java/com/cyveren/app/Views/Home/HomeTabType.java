/*
 * Numbers the four home tabs from 0 to 3 in declaration order.
 */
package com.cyveren.app.Views.Home;

import lombok.Getter;

public enum HomeTabType {
    FEED(0), EVENTS(1), NOTIFICATION(2), NEAR_BY(3);

    @Getter
    private final int value;

    HomeTabType(int value) {
        this.value = value;
    }
}
