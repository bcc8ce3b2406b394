package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpinnerErrorHandler(
    private val owner: SpinnerJsCoroutine
) : (ErrorResponse?, String?, Array<out String>?) -> Unit {
    /**
     * A non-null response goes to cb as Left on the Main dispatcher. Otherwise the failure goes to
     * handleAsyncException. If args has no element 1, the catch below logs it.
     */
    override fun invoke(response: ErrorResponse?, cin: String?, ud: Array<out String>?) {
        if (response != null) {
            owner.model.scope.launch(Dispatchers.Main) {
                owner.cb(Either.Left(response))
            }
        } else {
            try {
                owner.model.handleAsyncException(
                    "executeAsync-1",
                    owner.funName,
                    "${owner.inModelJson}",
                    cin,
                    owner.args[1] as? Throwable,
                    owner.cbAny
                )
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: $e")
            }
        }
    }
}
