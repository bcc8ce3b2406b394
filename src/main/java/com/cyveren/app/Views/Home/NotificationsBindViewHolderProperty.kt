/*
 * Mutable property reference to one adapter's notifications. get reads the list, and set replaces
 * it after casting the value to MutableList<INotification>. name, owner and the JVM signature
 * describe the getNotifications getter, which returns List.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.INotification
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/* synthetic accessor */
internal class NotificationsBindViewHolderProperty(adapter: NotificationsAdapter) :
    MutablePropertyReference0(adapter) {

    override fun get(): Any? {
        return (receiver as NotificationsAdapter).notifications
    }

    override val name: String get() {
        return "notifications"
    }

    override fun getOwner(): KDeclarationContainer {
        return NotificationsAdapter::class
    }

    override fun getSignature(): String {
        return "getNotifications()Ljava/util/List;"
    }

    override fun set(value: Any?) {
        (receiver as NotificationsAdapter).notifications = value as MutableList<INotification>
    }
}
