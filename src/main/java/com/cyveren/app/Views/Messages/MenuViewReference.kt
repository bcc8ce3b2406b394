/*
 * Gives a bound reference to the activity's menuView property, not its value.
 */
package com.cyveren.app.Views.Messages

fun  menuViewReference(activity :EventChatActivity) =activity::menuView
