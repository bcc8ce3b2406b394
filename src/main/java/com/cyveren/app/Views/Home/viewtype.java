/*
 * Distinguishes mini tournament views (1) from the rest (2), through getValue().
 */
package com.cyveren.app.Views.Home;

import lombok.Getter;

public enum viewtype {

    IS_MINI_TOURNAMENT(1), IS_NOT_MINI_TOURNAMENT(2);

    @Getter
    private final int value;

    viewtype(int value) {
        this.value = value;
    }
}
