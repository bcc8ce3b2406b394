/*
 * Takes the outcome of a JS call for an ExecuteAsyncOnSnackbarCoroutine and sends it to the
 * coroutine's optional cb on the main dispatcher. An error becomes Either.Left. On success the
 * output is deserialized into outModelClazz and delivered as Either.Right by
 * SnackbarRightDelivery.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

class SnackbarErrorCallback (val outer: ExecuteAsyncOnSnackbarCoroutine) {

    operator fun invoke(error: ErrorResponse?, errorText: String?, errorStackTrace: Array<String>?) {
        when {
            error != null -> // function failed
                outer.model.scope.launch(Dispatchers.Main)  { outer.cb?.invoke(Either.Left(error)) }
            else -> { // function is success
                try {
                    val model = outer.model
                    // On success errorText carries the output JSON, so a null value throws into
                    // the catch below and nothing is delivered.
                    val asyncResponse = AsyncResponse(model.deSerOutModel<Any>(errorText ?: throw NullPointerException(), outer.outModelClazz), errorStackTrace)
                    // Exceptions raised during delivery go to the output handler, which receives
                    // errorText as the output JSON.
                    model.scope.launch(Dispatchers.Main + SnackbarOutputExceptionHandler(this@SnackbarErrorCallback, errorText)) {
                        SnackbarRightDelivery(this@SnackbarErrorCallback, asyncResponse).deliver()
                    }
                } catch (err: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: " + outer.funName + " err: " + err.toString())
                }
            }
        }
    }
}
