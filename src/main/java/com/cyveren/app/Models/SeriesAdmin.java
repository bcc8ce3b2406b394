/*
 * Immutable wrapper holding only a series admin's int id.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class SeriesAdmin implements Serializable {
    private final int id;

    public SeriesAdmin(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
