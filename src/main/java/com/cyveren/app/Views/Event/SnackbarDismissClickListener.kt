package com.cyveren.app.Views.Event

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarDismissClickListener(private val snackbar: Snackbar, private val listeners: EventListeners8): View.OnClickListener {
    override fun onClick(v: View?) {
        // Unlike the accept action, this leaves snackBarActionPerformed unset.
        snackbar.b()
        listeners.activity.showEventRequests()
    }
}
