package com.cyveren.app.Views.Home

import android.view.View

import com.cyveren.app.Models.INotificationActions

/**
 * Click listener for a notification's decline control: it passes the actions' path, the row
 * position and the value 0 to handleAttendenceActions.
 */
internal class NotificationInviteDeclineClickListener(private val adapter: NotificationsAdapter, private val actions: INotificationActions, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.handleAttendenceActions(actions.path, position, 0)
    }
}
