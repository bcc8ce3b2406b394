/*
 * Handles the rating dialog's feedback form: the submitted text and current rating are sent to the
 * activity's "feedback" request, and a thank-you dialog appears only when that request succeeds.
 */
package com.cyveren.app.Views

import android.app.AlertDialog
import com.codemybrainsout.ratingdialog.RatingDialog
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.Search.FeedBack
import kotlin.jvm.internal.Ref

class RatingFormListener(
    private val activity: BaseActivity<*>,
    private val currentRating: Ref.FloatRef
) : RatingDialog.Builder.RatingDialogFormListener {

    override fun onFormSubmitted(feedbackString: String) {
        // The rating is read from the shared ref at submission time and truncated, so 4.5 stars is
        // sent as 4.
        val feedback = FeedBack.FeedBackData(feedbackString, null, currentRating.element.toInt())
        val onResult = { res: Either<ErrorResponse, AsyncResponse<String>> ->
            // Only a successful submission gets the thank-you dialog
            if (res is Either.Right) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("Thank You for your FeedBack and Suggestions")
                builder.setPositiveButton("close", DismissClickListener)
                // With this and the outside-touch setting below, only the close button can dismiss
                // the dialog.
                builder.setCancelable(false)
                val alertDialog: AlertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }
        }
        activity.initateExecuteAsync(activity.executeAsyncRetryOnSession("feedback", feedback, null, false, onResult, false))
    }
}
