/*
 * Receives the JavaScript reply for one ExecuteAsyncCall and hands it to the call's callback on
 * the main dispatcher. An error response goes straight through as Either.Left. Otherwise the JSON
 * is parsed into OneComment with the shared JsonBuilder adapter, paired with the handle array in
 * an AsyncResponse, and sent as Either.Right.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.reflect.Type
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncResultHandler(val call: ExecuteAsyncCall) : (
    ErrorResponse?, String?, Array<String>?
) -> Unit {
    override fun invoke(errRes: ErrorResponse?, resJson: String?, handle: Array<String>?) {

        if (errRes != null) {

            // On the error path, resJson and handle are ignored.
            call.model.scope.launch(Dispatchers.Main) {
                call.cb(Either.Left(errRes))
            }


        } else {

            try {
                // Either !! throws when resJson is null or parses to null; those cases and parse
                // errors land in the catch below, so cb is not called for that reply.
                val out = JsonBuilder.instance.adapter<OneComment>(OneComment::class.java as Type).fromJson(resJson!!)!!
                Log.v(call.model.modelClazzName + " OUT MODEL is :", resJson.toString())

                val response = AsyncResponse(out, handle)

                // Exceptions thrown by cb in this launch are reported under "executeAsync-1" and,
                // unlike the launch-time handler, include the raw resJson.
                call.model.scope.launch(Dispatchers.Main + object :
                    AbstractCoroutineContextElement(CoroutineExceptionHandler),
                    CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        call.model.handleAsyncException(
                            "executeAsync-1",
                            call.funName,
                            call.inModelJson.toString(),
                            resJson,
                            exception,
                            call.cbAny
                        )
                    }
                }) {
                    call.cb(Either.Right(response))
                }


            } catch (e: Exception) {
                // Only parsing or launch failures reach here, and they are only logged.
                Log.e("Exception", "ExecuteAsync of fn: ${call.funName} err: ${e.toString()}")
            }
        }
    }
}
