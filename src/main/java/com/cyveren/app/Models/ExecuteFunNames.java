/*
 * Three execute function kinds, mapped through getValue to the integer codes 1, 2 and 3 in
 * declaration order.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum ExecuteFunNames implements Serializable {
    executeAsync(1),
    executeAsyncList(2),
    executeAsyncObject(3);

    private final int value;

    private ExecuteFunNames(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
