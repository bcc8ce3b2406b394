/*
 * Serializable login result pairing a new-user flag with the LoginUser record.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Login(val isNewUser: Boolean, val user: LoginUser) :Serializable
{

}
