/*
 * Named environment choices, each with a string from getValue. For several constants that string
 * differs from the constant name, so matching by name() and matching by getValue() will not agree.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum DomainTypes implements Serializable {
    alpha("alpha"),
    development("development"),
    devjs("devjs"),
    test_satish("test_user1"),
    test_vinay("test_user2"),
    test_bhanu("test_user3"),
    test_satya("test_user4"),
    test_lakshmi("test_user5");

    private final String value;

    private DomainTypes(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
