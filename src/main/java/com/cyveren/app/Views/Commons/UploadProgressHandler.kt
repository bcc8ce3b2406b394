/*
 * Progress callback for an upload. Each Right update is logged as JSON and written into the view's
 * percentage text, progress bar and item count text. A Left goes to onUploadError. It writes to
 * views, so it must be invoked on the main thread.
 */
package com.cyveren.app.Views.Commons

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UploadStatus
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R

class UploadProgressHandler(private val onUploadError: (ErrorResponse) -> Unit,
                            private val progressView: View):
                            (Either<ErrorResponse, AsyncResponse<UploadStatus>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<UploadStatus>>) {
        when(res) {
            is Either.Left -> {
                onUploadError(res.value)
            }

            is Either.Right -> {
                // A Right with null data throws NullPointerException here.
                val uploadStatus = res.value.data!!
                Log.i("androidj2v8hook", "Upload Status: ${JsonBuilder.instance.adapter(UploadStatus::class.java).toJson(uploadStatus)}")
                // When uploadedPercentage is null, the text and bar keep their last values, but
                // the count below is still updated.
                uploadStatus.uploadedPercentage?.let {
                    val percentage = it.toInt()
                    progressView.findViewById<TextView>(R.id.txt_uploaded_percentage)
                        .text = percentage.toString()

                    progressView.findViewById<ProgressBar>(R.id.progressbar_media_upload)
                        .progress = percentage
                }
                // For example, 3 of 5 items shows as "3 / 5 Uploaded".
                progressView.findViewById<TextView>(R.id.txt_upload_status)
                    .text = "${uploadStatus.uploadedItemCnt} / ${uploadStatus.numItems} Uploaded"
            }
        }
    }
}
