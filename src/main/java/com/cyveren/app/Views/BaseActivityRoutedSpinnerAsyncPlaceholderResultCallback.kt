package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// anonymous function
class BaseActivityRoutedSpinnerAsyncPlaceholderResultCallback(val task: BaseActivityRoutedSpinnerAsyncPlaceholderRequest) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(err_: ErrorResponse?, res_: String?, files: Array<String>?) {
        if (err_ != null) {
            // Errors are delivered as Left on the main dispatcher, so the callback may touch
            // views.
            task.viewModel.scope.launch(Dispatchers.Main) {
                task.cb(Either.Left(err_))
            }
            return
        }
        try {
            // the response type R is only known where this function is inlined
            Intrinsics.reifiedOperationMarker(4, "R")
        } catch (e: Exception) {
            Log.e(
                    "Exception",
                    "ExecuteAsync of fn: ${task.funName} err: $e"
                )
            // A failure while reading the result is only logged; cb is never called.
            return
        }
        throw NullPointerException()
    }
}
