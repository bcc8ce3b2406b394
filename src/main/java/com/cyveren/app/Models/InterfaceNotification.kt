/*
 * One notification row: thumbnail, title parts, body link, seen flag, time text and optional
 * actions.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface InterfaceNotification : Serializable {
    val thumbnail: String

    val title: List<NotificationDetailsItem>

    val link: IBodyLink

    val seen: Boolean

    val time: String

    val actions: INotificationActions?
}
