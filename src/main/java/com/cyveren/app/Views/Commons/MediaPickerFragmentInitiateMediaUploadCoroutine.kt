package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.net.Uri
import android.util.Log
import android.view.View
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.UploadStatus
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requires the upload page model to be cached under the hash of "getGalleryUploadPage" first;
 * otherwise the !! below throws.
 */
internal suspend fun CoroutineScope.initiateMediaUploadCoroutine(
    fragment: MediaPickerFragment,
    act: BaseActivity<*>,
    imageUris: List<Uri>,
    progressView: View,
    onUploadError2: (View) -> Unit,
    outingId: Int,
    alertDialog: AlertDialog,
    cb: (Either<ErrorResponse, AsyncResponse<List<GalleryItem>>>) -> Unit
) {
    // The upload page model is cached beforehand under the JS function's name
    val uploadViewModel = act.vm.postBoxManager.get("getGalleryUploadPage".hashCode())
            .get()!! as JSViewModel<String>
    // convert uris to files
    val src = fragment.downscaleMediaBeforeUpload(act, imageUris)
    Log.i("androidj2v8hook", "Preparing Media upload complete")

    // Visibility changes run on the main thread, and only after downscaling has finished.
    launch(Dispatchers.Main) {
        showUploadProgress(progressView)
    }

    // Repeatable JS callback reporting the upload status; each status is shown in progressView
    // (UploadProgressHandler), and every failed status report triggers the error handler, possibly
    // more than once.
    uploadViewModel.executeAsync<String, UploadStatus>(funName = "registerForUploadStatusCallBack",
            repeatable = true, cb = UploadProgressHandler({ onUploadError2(progressView) }, progressView))

    // The dialog is dismissed before the result goes to cb, on success and on error alike.
    fragment.uploadMedia(outingId, src) { res ->
        alertDialog.dismiss()
        cb(res)
    }
}
