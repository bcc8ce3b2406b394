/*
 * Handles a cleared rating threshold by posting a feedback record through the session's async
 * executor. Once that request succeeds, it closes the dialog and opens the store listing. Results
 * go from executeAsync to onResult, then through the activity's handleAsyncResponse, and end in
 * onRatingResult.
 */
package com.cyveren.app.Views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.codemybrainsout.ratingdialog.RatingDialog
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.Search.FeedBack

// Sends a five-star feedback and then opens the app's Play Store page.
internal class RatingThresholdListener(private val activity: BaseActivity<*>): RatingDialog.Builder.RatingThresholdClearedListener {

    override fun onThresholdCleared(ratingDialog: RatingDialog, rating: Float, thresholdCleared: Boolean) {

        // toInt truncates, so a rating of 4.5 is sent as 4.
        val feedBack = FeedBack.FeedBackData("playstore-five-star", null, rating.toInt())

        fun onRatingResult(res: Either<ErrorResponse, AsyncResponse<String>>) {
            // On a Left error the dialog stays open and no store page is launched.
            when (res) {
                is Either.Left -> return
                is Either.Right -> {
                    ratingDialog.dismiss()
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                    // The dialog is already dismissed here, so a missing store app just means
                    // nothing further happens.
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // No app on the device handles the market scheme.
                    }
                }
            }
        }

        fun onResult(result: Either<ErrorResponse, AsyncResponse<String>>) {

            activity.handleAsyncResponse(false, result, ::onRatingResult as (Either<ErrorResponse, Any>) -> Unit);
        }

        activity.initateExecuteAsync {
            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }
            // The !! throws if sessionVm is null, which happens after the spinner may already be
            // showing.
            AndroidApplication.sessionVm!!.executeAsync<FeedBack.FeedBackData, String>("feedback", feedBack, null, false, ::onResult)
        }
    }
}
