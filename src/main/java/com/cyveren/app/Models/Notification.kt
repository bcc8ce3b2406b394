/*
 * Serializable InterfaceNotification implementation in which every field overrides the interface;
 * only actions may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * title is a list of NotificationDetailsItem segments rather than a single string.
 */
class Notification(
    override val time:String,
    override val thumbnail:String,
    override val seen:Boolean,
    override val title:List<NotificationDetailsItem>,
    override val link:IBodyLink,
    override val actions:INotificationActions?
):Serializable,InterfaceNotification
