/*
 * Notification action whose type defaults to invited; data is var and can be replaced, while path
 * stays fixed.
 */
package com.cyveren.app.Models

import java.io.Serializable

class InvitationNotificationActions(
    override val type: NotificationActionType = NotificationActionType.invited,
    override var data: NotiActionDataView,
    override val path: String
) : INotificationActions, Serializable {

}
