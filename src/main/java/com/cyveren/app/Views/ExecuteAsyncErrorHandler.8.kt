/*
 * Turns the page's answer to one executeAsync call, an (error, output JSON, async models) triple,
 * into one call of the body's cb on the main dispatcher of the model's scope. An error goes
 * through as Either.Left and stops there. Otherwise the raw output JSON string, which is not
 * deserialized here, is wrapped with the async models in AsyncResponse and sent as Either.Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExecuteAsyncErrorHandler(
    private val body: ExecuteAsyncBody,
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(
        err: ErrorResponse?,
        outModelJson: String?,
        asyncModels: Array<String>?,
    ) {
        if (err != null) {
            body.model.scope.launch(Dispatchers.Main) {
                body.cb.invoke(Either.Left(err))
            }
            return
        }

        // Only a failure before the coroutine starts, such as building AsyncResponse, reaches this
        // catch; it is only logged, so cb gets no call for this answer.
        try {
            val asyncResponse = AsyncResponse(outModelJson, asyncModels)
            body.model.scope.launch(Dispatchers.Main) {
                body.cb.invoke(Either.Right(asyncResponse))
            }
        } catch (t: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${body.funName} err: $t")
        }
    }
}
