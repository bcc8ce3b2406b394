/*
 * Holds one int request code, RESOLVE_HINT.
 */
package com.cyveren.app.Views.Login;

public final class LoginFragmentKt {

    public static final int RESOLVE_HINT = 4075;

}
