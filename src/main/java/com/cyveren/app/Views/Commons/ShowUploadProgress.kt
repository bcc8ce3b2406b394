/*
 * Switches the view from its downscaling stage to its upload stage. It hides the downscaling
 * spinner and shows the upload progress layout, so callers must be on the main thread.
 */
package com.cyveren.app.Views.Commons

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.cyveren.app.R

suspend fun showUploadProgress(progressView: View) {
    progressView.findViewById<ProgressBar>(R.id.media_downscaling_progressbar).visibility =
        View.GONE

    progressView.findViewById<FrameLayout>(R.id.lyt_media_upload_progressbar).visibility = View.VISIBLE
}
