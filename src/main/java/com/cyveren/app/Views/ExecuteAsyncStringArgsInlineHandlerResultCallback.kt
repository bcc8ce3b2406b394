package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the JS outcome: a non-null error wins and outModelJson is ignored.
 */
class ExecuteAsyncStringArgsInlineHandlerResultCallback (val outer: ExecuteAsyncStringArgsInlineHandlerCall) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke (error: ErrorResponse?, outModelJson: String?, arguments: Array<String>?) {
        if (error != null) {
            // cb runs on the main thread for both outcomes.
            outer.vm.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(error))
            };
            return
        }
        try {
            // This try only guards the launch itself; a throw from parsing goes to the
            // exception handler instead, which reports it with the output JSON as executeAsync-1.
            outer.vm.scope.launch(Dispatchers.Default + CoroutineExceptionHandler { _, exception ->
                outer.vm.handleAsyncException("executeAsync-1", outer.funName, outer.inModelJson.toString(), outModelJson, exception, outer.cbAny)
            }) {
                val asyncResponse: AsyncResponse<*> = AsyncResponse(outer.vm.deSerOutModel<Any>(outModelJson!!, outer.outModelClazz), arguments)

                // call the success callback,
                outer.vm.scope.launch(Dispatchers.Main) {
                    ExecuteAsyncStringArgsInlineHandlerSuccess(this@ExecuteAsyncStringArgsInlineHandlerResultCallback, asyncResponse).execute()
                };
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + e.toString())
        }
    }
}
