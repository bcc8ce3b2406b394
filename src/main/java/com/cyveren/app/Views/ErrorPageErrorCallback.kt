package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorPageErrorCallback(val executor: ErrorPageExecutor) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(
        p1: ErrorResponse?,
        p2: String?,
        p3: Array<String>?
    ) {
        // A non-null error only sends Left to cb on the main dispatcher; otherwise the out model
        // reaches cb as Right.
        if (p1 != null) {
            executor.viewModel.scope.launch(Dispatchers.Main) {
                executor.cb(Either.Left(p1))
            }
            return
        }
        try {
            // Without a result type here, the out model reaches cb as its JSON text.
            val asyncResponse = AsyncResponse(p2 ?: throw NullPointerException(), p3)
            executor.viewModel.scope.launch(Dispatchers.Main + ErrorPageInnerExceptionHandler(this, p2)) {
                ErrorPageRightResult(this@ErrorPageErrorCallback, asyncResponse).execute()
            }
        } catch (e: Exception) {
            // A missing out model is only logged, so no callback is called.
            Log.e("Exception", "ExecuteAsync of fn: ${executor.funName} err: ${e.toString()}")
        }
    }
}
