/*
 * A click only installs a new listener on the clicked view, so the snackbar is dismissed by later
 * clicks.
 */
package com.cyveren.app.Views

import android.view.View
import com.google.android.material.snackbar.Snackbar

internal class SnackbarDismissListener(private val snackbar: Snackbar) : View.OnClickListener {
    override fun onClick(v: View?) {
        v!!.setOnClickListener { snackbar.dismiss()}
    }
}
