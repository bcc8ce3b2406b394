/*
 * Categories of error response, such as network, user input, forced update or user cancellation.
 * Every string value equals its constant name, so getValue() and name() give the same text.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum ErrorResponseType implements Serializable{
    network("network"),
    userInput("userInput"),
    forceUpdate("forceUpdate"),
    unexpected("unexpected"),
    noentry("noentry"),
    outOfSync("outOfSync"),
    userCancelled("userCancelled");

    private final String value;

    private ErrorResponseType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
