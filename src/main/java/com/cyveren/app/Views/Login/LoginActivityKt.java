/*
 * Holds string constants used as keys for the login phone number, a state value and an ID token.
 */
package com.cyveren.app.Views.Login;

public final class LoginActivityKt {
    public static final String LOGIN_PHONE_NUMBER = "login_phone_number";

    public static final String STATE = "state";
    public static final String FB_AUTH_ID_TOKEN = "fb_auth_id_token";

}
