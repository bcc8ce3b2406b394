/*
 * Callback for the end of an upload. An error goes to onUploadError, which takes care of the
 * dialog itself. On success the dialog is dismissed and only the gallery item data goes on to cb.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryItem

class UploadCompleteHandler(private val onUploadError: (ErrorResponse) -> Unit,
                            private val alertDialog: AlertDialog
              , private val cb: (Either<ErrorResponse, Any?>) -> Unit):
                            (Either<ErrorResponse, AsyncResponse<List<GalleryItem>>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<List<GalleryItem>>>) {
        when(res) {
            is Either.Left -> {
                onUploadError(res.value)
            }

            is Either.Right -> {
                alertDialog.dismiss()
                // The dialog is already dismissed when cb runs, and the rest of the AsyncResponse
                // is dropped.
                cb(Either.Right(res.value.data))
            }
        }
    }

}
