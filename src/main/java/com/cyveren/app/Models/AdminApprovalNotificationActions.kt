/*
 * Notification action that carries OnePlayerAdminApprovalAction entries; its type defaults to
 * joinRequest, so callers usually pass only data and path.
 */
package com.cyveren.app.Models

import java.io.Serializable

class AdminApprovalNotificationActions(
    override val type: NotificationActionType = NotificationActionType.joinRequest,
    override val data: List<OnePlayerAdminApprovalAction>,
    override val path: String
): INotificationActions, Serializable
