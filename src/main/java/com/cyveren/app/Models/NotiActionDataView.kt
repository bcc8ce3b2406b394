/*
 * Serializable action view whose state is a var, so it can change after construction, unlike the
 * other fields.
 */
package com.cyveren.app.Models

import java.io.Serializable

class NotiActionDataView(var state: NotificationActionState, val id: Int, val acceptPageName: String,
                         val declinePageName: String): Serializable {}
