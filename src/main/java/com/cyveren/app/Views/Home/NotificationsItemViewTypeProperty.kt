/*
 * Bound mutable property reference for a NotificationsAdapter's notifications list. Reads return
 * the adapter's list, and writes replace it. Reflection is given the name, getter signature and
 * owning class.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.INotification
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/* Class used to return view type.  */ internal class NotificationsItemViewTypeProperty(adapter: NotificationsAdapter) : MutablePropertyReference0(
    adapter
) {
    override val name: String get() {
        return "notifications"
    }

    override fun getSignature(): String {
        return "getNotifications()Ljava/util/List;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NotificationsAdapter::class.java)
    }

    override fun get(): Any {
        return (receiver as NotificationsAdapter).notifications
    }

    /**
     * Assigning anything other than a MutableList of INotification fails at the cast.
     */
    override fun set(value: Any?) {
        (receiver as NotificationsAdapter).notifications = value as MutableList<INotification>
    }
}
