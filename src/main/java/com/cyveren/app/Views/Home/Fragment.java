/*
 * Enumerates two fragment kinds with int values 0 and 1. Because the enum is named Fragment, code
 * importing androidx's Fragment as well must qualify one of the two names.
 */
package com.cyveren.app.Views.Home;

import lombok.Getter;

public enum Fragment {

    fragmenttext(0),
    fragmenttime(1);

    @Getter
    private final int value;

    Fragment(int value) {
        this.value = value;
    }
}
