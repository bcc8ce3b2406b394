package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R

/**
 * Result of an edited message sent by [listener]: success or error, the send button comes back and
 * the progress bar goes, as after sending a new message.
 */
class EditMessageCallback(private val listener: SendMessageClickListener) : (Either<ErrorResponse, AsyncResponse<String>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<String>>) {
        val activity = listener.activity
        activity.canShowDefaultSpinner = true
        activity.findViewById<ImageView>(R.id.img_send).visibility = View.VISIBLE
        activity.findViewById<ProgressBar>(R.id.sent_message_progressbar).visibility = View.GONE
    }
}
