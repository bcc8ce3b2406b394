/*
 * Keeps one private int request code and exposes it only through a static getter.
 */
package com.cyveren.app.Views.AddMatch;

public final class GuestActivityKt {

    private static final int PICK_CONTACT = 2015;

    public static final int getPICK_CONTACT() {
        return PICK_CONTACT;
    }

}
