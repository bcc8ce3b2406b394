package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// anonymous function
class BaseActivitySpinnerAsyncPlaceholderResultCallback(val task: BaseActivitySpinnerAsyncPlaceholderRequest) :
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
            // the response type R is only known where this function is inlined, so the out model
            // reaches cb as its JSON text
            val asyncResponse = AsyncResponse(res_ ?: throw NullPointerException(), files)
            task.viewModel.scope.launch(Dispatchers.Main, block = BaseActivitySpinnerAsyncPlaceholderSuccessDelivery(this, asyncResponse))
            return
        } catch (e: Exception) {
            Log.e(
                "Exception",
                "ExecuteAsync of fn: ${task.funName} err: $e"
            )
            // A failure while reading the result is logged and reported to cbAny.
            task.viewModel.handleAsyncException("executeAsync-1", task.funName, task.inModelJson.toString(), res_, e, task.cbAny)
            return
        }
        throw NullPointerException()
    }
}
