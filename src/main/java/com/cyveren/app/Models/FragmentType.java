/*
 * Fragment kinds (label, link and linkgroup), each with a string value equal to its constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum FragmentType implements Serializable {
    label("label"),
    link("link"),
    linkgroup("linkgroup");

    private final String value;

    private FragmentType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
