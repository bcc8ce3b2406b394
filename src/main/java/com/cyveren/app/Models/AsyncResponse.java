/*
 * Generic immutable holder that pairs a result of type T with an array of extra string arguments.
 * The array is returned as stored, so writing to its elements changes what this object holds.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class AsyncResponse<T> implements Serializable {
    private final T data;

    public final T getData() {
        return this.data;
    }

    private final String[] outArgs;

    public final String[] getOutArgs() {
        return this.outArgs;
    }

    public AsyncResponse(T data,
                         String[] outArgs) {
        super();
        this.data = data;
        this.outArgs = outArgs;
    }
}
