/*
 * Reacts to the result of a message send in EventChatActivity. An error result changes nothing
 * here, while a success restores the send controls.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R

class SendResultListener(private val activity: EventChatActivity) : (Either<ErrorResponse, AsyncResponse<String>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<String>>) {
        when (res) {
            is Either.Left -> {
            }
            is Either.Right -> {
                // Re-enabling lets later ExecuteAsyncWithErrorSnackbar calls show the global
                // progress bar again.
                activity.canShowDefaultSpinner = true
                val stopButton = activity.findViewById<ImageView>(R.id.img_send)
                // Shows the send button again and hides the progress bar that replaced it during
                // the send.
                stopButton.visibility = View.VISIBLE
                val progressBar = activity.findViewById<ProgressBar>(R.id.sent_message_progressbar)
                progressBar.visibility = View.GONE
            }
        }
    }
}
