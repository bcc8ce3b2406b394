/*
 * Upload error callback that moves its work to the main thread. There it logs the error info,
 * dismisses the given dialog, shows an error dialog on the activity and then reports Either.Left
 * to cb.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Utils.errorMessageDialog
import com.cyveren.app.Views.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadErrorHandler(private val act: BaseActivity<*>, private val alertDialog: AlertDialog
              , private val cb: (Either<ErrorResponse, Any>) -> Unit):
                                               (ErrorResponse) -> Unit {
    override fun invoke(err: ErrorResponse) {
        // UI work has to run on the main thread
        act.launch(Dispatchers.Main) {
            Log.e("androidj2v8hook", "error message is " + err.info)
            alertDialog.dismiss()
            errorMessageDialog(act, err)
            cb(Either.Left(err))
        }

    }

}
