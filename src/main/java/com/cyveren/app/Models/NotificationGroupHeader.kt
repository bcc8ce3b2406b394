/*
 * Data class INotification carrying a viewType and label, with data-class equality and copy.
 */
package com.cyveren.app.Models

import java.io.Serializable

data class NotificationGroupHeader(
    override val viewType: Int,
    val label: String
) :Serializable,
    INotification
