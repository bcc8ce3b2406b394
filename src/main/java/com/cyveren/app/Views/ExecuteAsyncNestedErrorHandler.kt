/*
 * Turns a nested JS result into cb's Either: an ErrorResponse is posted to cb as Left on the main
 * dispatcher, otherwise JsonBuilder builds an async response from p2 and a key made of args, which
 * cb receives as Right on the invoking thread.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncNestedErrorHandler(
    private val model: JSViewModel<*>,
    private val funName: String,
    private val cb: ((Either<ErrorResponse, Any>) -> Unit)? = null) : (ErrorResponse?, String?, Array<out String>?) -> Unit {
    override operator fun invoke(p1: ErrorResponse?, p2: String?, args: Array<out String>?) {
        if(p1 != null) {
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Left(p1))
            }
            return
        }
        try {
            // Key example: cb set, args null gives "true|null|null". Parse failures are logged
            // and cb gets the unexpected-error Left.
            cb?.invoke(Either.Right(JsonBuilder.getInstance().getAsyncResponse(p2, "${(cb != null)}|${args?.size}|${args?.joinToString(separator = "|")}")))
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
            // An exception thrown by cb itself is also caught here and reported the same way.
            model.handleAsyncException("executeAsync-1", funName, null, p2, e, cb)
        }
    }
}
