/*
 * Holds immutable block request data: a path, a comment and a category number. It implements
 * Serializable, so it can be written with Java serialization.
 */
package com.cyveren.app.Views;

import java.io.Serializable;

import lombok.Getter;

public final class BlockData implements Serializable {
    @Getter
    private final String path;
    @Getter
    private final String comment;
    /**
     * The category is a boxed Integer, so it may be null. Non-null values are meant to match
     * BlockCategory's numbers.
     */
    @Getter
    private final Integer category;

    public BlockData(String path, String comment, Integer category) {
        this.path = path;
        this.comment = comment;
        this.category = category;
    }
}
