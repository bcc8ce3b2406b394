/*
 * Dismisses the snackbar on a click, then has the handler's activity show its event requests.
 */
package com.cyveren.app.Views.Event

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarDismissClickListener(private val snackbar: Snackbar, private val listeners: SnackbarVisibilityHandler): View.OnClickListener {
    override fun onClick(v: View?) {
        snackbar.dismiss()
        listeners.activity.showEventRequests()
    }
}
