/*
 * Serializable enum of four notification action states, each carrying a mutable string value equal
 * to its constant name.
 */
package com.cyveren.app.Models

import java.io.Serializable

enum class NotificationActionState(var value:String): Serializable
{
    accepted("accepted"),
    declined("declined"),
    awaitingAppproval("awaitingAppproval"),
    dropped("dropped")

}
