package com.cyveren.app.Models

import java.io.Serializable

interface INotificationActions : Serializable {
    val type: NotificationActionType

    /**
     * Untyped payload typed Any; the caller casts it as needed.
     */
    val data: Any

    val path: String
}
