package com.cyveren.app.Views.Event

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series

class SnackbarAcceptClickListener(private val snackbar: Snackbar, private val listeners: SnackbarVisibilityHandler): View.OnClickListener {
    override fun onClick(v: View?) {
        with(listeners.activity) {
            // v must be non-null or the !! throws. The flag and snackbar.dismiss() are reached only on a
            // Right result; after an error the flag stays unset.
            handleAttendenceActions(v!!, 1){ dr: Either<ErrorResponse, AsyncResponse<Series>> ->
                if(dr is Either.Right){
                    // mark the action as handled before dismissing the snackbar
                    listeners.snackBarActionPerformed.element = true
                    snackbar.dismiss()
                }
            }
        }
    }
}
