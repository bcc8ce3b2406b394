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
class ExecuteAsyncStringArgsResultCallback (val outer: ExecuteAsyncStringArgsCall) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke (error: ErrorResponse?, outModelJson: String?, arguments: Array<String>?) {
        if (error != null) {
            // cb runs on the main thread for both outcomes.
            outer.vm.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(error));
            };
            return
        }
        try {
            // This try only guards the launch itself; a throw from parsing goes to
            // ExecuteAsyncStringArgsOutputExceptionHandler instead.
            outer.vm.scope.launch(Dispatchers.Default + ExecuteAsyncStringArgsOutputExceptionHandler(CoroutineExceptionHandler, this, outModelJson)) {
                val asyncResponse: AsyncResponse<*> = AsyncResponse(outer.vm.deSerOutModel<Any>(outModelJson!!, outer.outModelClazz), arguments)

                // call the success callback,
                outer.vm.scope.launch(Dispatchers.Main) {
                    ExecuteAsyncStringArgsSuccess(this@ExecuteAsyncStringArgsResultCallback, asyncResponse).execute()
                };
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + e.toString())
        }
    }
}
