/*
 * Turns a JS result callback into cb's Either: an error becomes Left, otherwise p2 is deserialised
 * to outModelClazz and wrapped with args in an AsyncResponse as Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import java.lang.reflect.Type

class ExecuteAsyncErrorHandler(
    val model: JSViewModel<*>,
    val funName: String,
    val cb: ((Either<ErrorResponse, Any>) -> Unit)? = null,
    private val outModelClazz: Type) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override operator fun invoke(p1: ErrorResponse?, p2: String?, args: Array<String>?) {
        if(p1 != null) {
            // Only Left is posted to the main dispatcher; Right runs on whichever thread invokes
            // the handler.
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Left(p1))
            }
            return
        }
        // A null p2 with no error also lands in the catch, since the !! throws inside the try.
        try {
            // Parse failures are only logged, so cb is not called.
            cb?.invoke(Either.Right(AsyncResponse(model.deSerOutModel<Any>(p2!!, outModelClazz), args)))
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
        }
    }
}
