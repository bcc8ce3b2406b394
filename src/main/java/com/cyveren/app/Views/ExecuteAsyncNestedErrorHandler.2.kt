/*
 * Receives the page's answer to one nested executeAsync call and turns it into a call of the
 * body's cb on the main dispatcher. An error goes straight through as Either.Left. Otherwise the
 * output JSON is deserialized by the model into outModelClazz, wrapped with the async models in
 * AsyncResponse, and delivered by ExecuteAsyncDelivery in a coroutine whose exceptions go to
 * ExecuteAsyncInnerExceptionHandler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExecuteAsyncNestedErrorHandler(
    val body: ExecuteAsyncNestedBody,
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(
        err: ErrorResponse?,
        outModelJson: String?,
        asyncModels: Array<String>?,
    ) {
        // A non-null err wins: outModelJson and asyncModels are then ignored.
        if (err != null) {
            body.model.scope.launch(Dispatchers.Main) {
                body.cb.invoke(Either.Left(err))
            }
            return
        }

        try {
            // With no error and a null outModelJson, the !! throws; like a deserialization
            // failure, that lands in the catch below.
            val asyncResponse = AsyncResponse(body.model.deSerOutModel<Any>(outModelJson!!, body.outModelClazz), asyncModels)
            body.model.scope.launch(Dispatchers.Main + ExecuteAsyncInnerExceptionHandler(this, outModelJson)) {
                ExecuteAsyncDelivery(this@ExecuteAsyncNestedErrorHandler, asyncResponse).deliver()
            }
        } catch (t: Exception) {
            // This catches only failures before the coroutine starts, such as building
            // AsyncResponse. Those are reported to cbAny.
            Log.e("Exception", "ExecuteAsync of fn: ${body.funName} err: $t")
            body.model.handleAsyncException("executeAsync-1", body.funName, body.inModelJson.toString(), outModelJson, t, body.cbAny)
        }
    }
}
