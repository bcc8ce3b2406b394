/*
 * Derives a request code from a string's hashCode and exposes it through a static getter.
 */
package com.cyveren.app.Views;

public final class BaseActivityKt {
    /**
     * Java's % keeps the sign of the hash, so the result can be any value from -9999 to 9999. The
     * value is computed once, when the class is initialized.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = "AUTOCOMPLETE".hashCode() % 10000;
    public static final int getPLACE_AUTOCOMPLETE_REQUEST_CODE() {
        return BaseActivityKt.PLACE_AUTOCOMPLETE_REQUEST_CODE;
    }
}
