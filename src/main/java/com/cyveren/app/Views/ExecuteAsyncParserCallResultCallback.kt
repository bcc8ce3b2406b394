/*
 * Handles the page's reply and converts it with the supplied parse function. A promise error
 * reaches cb as Left on the main thread. A parsed AsyncResponse goes to
 * executeAsyncParserCallSuccess on the main thread.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncParserCallResultCallback(private val vm: JSViewModel<*>, private val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, private val funName: String, private val parse: (String?) -> AsyncResponse<*>) :
    ((ErrorResponse?, String?, Array<String>?) -> Unit) {
    override fun invoke(promiseErr: ErrorResponse?, str: String?, arr: Array<String>?) {
        if (promiseErr != null) {
            vm.scope.launch(Dispatchers.Main) {
                cb(Either.Left(promiseErr))
            }
            // This return stops an error reply from also being parsed.
            return
        }
        // Convert the JS output into the expected response type
        val asyncResponse = try {
            parse(str)
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
            return
        }
        // Only a response that parse returned without throwing reaches this launch.
        vm.scope.launch(Dispatchers.Main) {
            vm.executeAsyncParserCallSuccess(cb, asyncResponse)
        }
    }
}
