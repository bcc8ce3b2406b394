/*
 * Serializable response that pairs an error string with an IAddEditMatch payload. The error is
 * fixed at construction, while the payload can be replaced later through setData.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class AddEditMatchResponse implements Serializable {
    private final String error;

    public final String getError() {
        return this.error;
    }

    /**
     * This field is not final, unlike error, so a caller can swap in a new payload after the
     * response is built.
     */
    private IAddEditMatch data;

    public final IAddEditMatch getData() {
        return this.data;
    }

    public final void setData(IAddEditMatch data) {
        this.data = data;
    }

    public AddEditMatchResponse(String error,
                                IAddEditMatch data) {
        super();
        this.error = error;
        this.data = data;
    }
}
