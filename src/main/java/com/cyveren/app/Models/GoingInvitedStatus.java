/*
 * Player attendance state, going or invited, each with a string value equal to its constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum GoingInvitedStatus implements Serializable {
    going("going"),
    invited("invited");

    private final String value;

    private GoingInvitedStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
