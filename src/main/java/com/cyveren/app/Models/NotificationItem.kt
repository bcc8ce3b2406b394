/*
 * Data class INotification wrapping one Notification with an Int viewType, compared on both
 * fields.
 */
package com.cyveren.app.Models

import java.io.Serializable

data class NotificationItem(
    override val viewType: Int,
    val notification: Notification
) :Serializable,
    INotification
