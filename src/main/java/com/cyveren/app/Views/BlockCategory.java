/*
 * Lists the reasons a block can be filed under, numbered from 1 to 3 rather than from 0.
 */
package com.cyveren.app.Views;

import java.io.Serializable;

import lombok.Getter;

public enum BlockCategory implements Serializable {

    ABUSED(1),
    UNRELATED(2),
    OTHER(3);

    @Getter
    private final int value;

    BlockCategory(int value) {
        this.value = value;
    }
}
