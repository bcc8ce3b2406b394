/*
 * Receives a JavaScript reply for ExecuteAsyncCoroutine. An error response reaches the owner's cb
 * as Left on the main thread; otherwise the reply text is parsed as a JSON object and passed to
 * ExecuteAsyncSuccessCoroutine on the main thread.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ExecuteAsyncErrorHandler(val owner: ExecuteAsyncCoroutine) :
    (ErrorResponse?, String?, Array<String?>?) -> Unit {

    override fun invoke(response: ErrorResponse?, s: String?, ss: Array<String?>?) {
        if (response != null) {
            owner.vm.scope.launch(Dispatchers.Main) {
                owner.cb(Either.Left(response))
            }
            return
        }

        try {
            val outputObj = JSONObject(s)
            val handleComplete = ExecuteAsyncSuccessCoroutine(ExecuteAsyncErrorHandler@this, AsyncResponse(outputObj))
            owner.vm.scope.launch(Dispatchers.Main) {
                handleComplete()
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: ${e}")
        }
    }

}
