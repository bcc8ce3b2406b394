/*
 * Reacts to a visibility flag by setting the event toolbar title and choosing what a shared
 * Snackbar shows. When visible, an invited user with no recorded snackbar action gets an accept
 * action; otherwise pending admin join requests get a show action, and with none adjustFabPosition
 * is called with 20. When hidden, the snackbar is dismissed, the title cleared and
 * adjustFabPosition called with 60.
 */
package com.cyveren.app.Views.Event

import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.cyveren.app.Models.MyAttendanceState
import com.cyveren.app.R
import kotlin.jvm.internal.Ref

class SnackbarVisibilityHandler(
    val activity: EventActivity,
    val snackBarActionPerformed: Ref.BooleanRef,
    private val acceptSnackBar: Snackbar
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        if (isVisible) {
            activity.findViewById<TextView>(R.id.txt_event_toolbar_title).text = activity.model.title
            // snackBarActionPerformed is a shared Ref.BooleanRef, so its current element is read
            // on every call.
            if (activity.model.me.myAttendance?.action == MyAttendanceState.invited &&
                !snackBarActionPerformed.element
            ) {
                acceptSnackBar.setAction(
                    "accept",
                    SnackbarAcceptClickListener(
                        acceptSnackBar,
                        this
                    )
                )
                acceptSnackBar.show()
            } else {
                // Missing admin data or a null request list counts as zero pending requests.
                val totalPendingRequests =
                    activity.model.attendance.admin?.joinRequests?.size ?: 0
                if (totalPendingRequests > 0) {
                    // Only this branch replaces the text; the accept branch keeps whatever text
                    // the snackbar already holds.
                    acceptSnackBar.setText("Pending join requests")
                    acceptSnackBar.setAction("show", SnackbarDismissClickListener(acceptSnackBar, this))
                    acceptSnackBar.show()
                } else {
                    activity.adjustFabPosition(20)
                }
            }
        } else {
            acceptSnackBar.dismiss()
            activity.findViewById<TextView>(R.id.txt_event_toolbar_title).text = ""
            activity.adjustFabPosition(60)
        }
    }
}
