package com.cyveren.app.Views

import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityStarCbSpinnerTaskResultCallbackCopyA(val parent: BaseActivityStarCbSpinnerTaskRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, extra: String?, extras: Array<String>?) {
        // A non-null error short-circuits: cb gets Either.Left on the main dispatcher, and extra
        // and extras are ignored.
        if (response != null) {
            parent.model.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(response))
            }
            return
        }
        try {
            // The reified result type only exists where the call is inlined
            throw UnsupportedOperationException("Reified type parameter R cannot be resolved here")
        } catch (e: Exception) {
            // Exceptions here are only logged, so cb is never called on this path.
            Log.e("Exception", "ExecuteAsync of fn: ${parent.funName} err: " + e.toString());
        }
    }
}
