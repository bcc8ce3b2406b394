package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResponseErrorHandler(val coroutine: ExecuteAsyncCoroutine) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    /**
     * Only the success path carries ResponseExceptionHandler; the error path launches without it.
     * A failed parse is logged and reported to cbAny.
     */
    override fun invoke(error: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        // JS answers either with an error or with the output model as JSON
        if (error != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(error))
            }
        } else {
            try {
                val asyncResponse: AsyncResponse<*> = AsyncResponse(coroutine.model.deSerOutModel<Any>(outModelJson!!, coroutine.outModelClazz), outArgs)
                // Conversion happens on the calling thread; only cb is moved to Main.
                coroutine.model.scope.launch(Dispatchers.Main + ResponseExceptionHandler(this, outModelJson)) {
                    ResponseCoroutine(this@ResponseErrorHandler, asyncResponse).execute()
                }
            }
            catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: $e")
                coroutine.model.handleAsyncException("executeAsync-1", coroutine.funName, coroutine.inModelJson.toString(), outModelJson, e, coroutine.cbAny)
            }
        }
    }
}
