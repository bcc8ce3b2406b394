/*
 * Login stages, each carrying an integer code 0 through 8, with reverse lookup by code.
 */
package com.cyveren.app.Models

enum class LoginState(val value: Int) {
    Initial(0),
    Phone_Number_Acquired(1),
    OTP_Awaited(2),
    OTP_Obtained(3),

    Login_Credentials_Acquired(4),

    FB_Auth_Complete(5),
    FB_Id_Token_Obtained(6),

    JS_Load_Complete(7),
    Final(8);

    companion object {
        private val map = LoginState.values().associateBy(LoginState::value)
        /**
         * Returns null for codes with no stage, such as 9 or -1.
         */
        fun fromInt(type: Int) = map[type]
    }
}
