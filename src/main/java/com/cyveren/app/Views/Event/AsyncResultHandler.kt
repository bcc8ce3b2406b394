/*
 * Turns an async call's result into a callback on the main thread. An error becomes Either.Left;
 * otherwise the JSON string is parsed into Comments and delivered, with the string array, as
 * Either.Right wrapping an AsyncResponse. Parsing failures are caught here and reported to
 * handleAsyncException, while exceptions thrown by the callback reach it through
 * AsyncErrorHandler.
 */
package com.cyveren.app.Views.Event

import android.util.Log

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncResultHandler(private val call:AsyncCall) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(e: ErrorResponse?, s: String?, strArray: Array<String>?) {
        try {
            var out: Comments
            if (e != null){
                // The error is forwarded unchanged, and this launch has no exception handler
                // attached.
                call.model.scope.launch(Dispatchers.Main) { call.cb.invoke(Either.Left(e))}
                return
            } else {
                // Null or unparsable JSON throws here and is reported to cbAny below.
                out = s.let { JsonBuilder.instance.adapter(Comments::class.java).fromJson(s!!)!! }

                val val20 = AsyncResponse(out, strArray)
                Log.v("${call.model.modelClazzName} OUT MODEL is :",s.toString())
                // Labelled executeAsync-1 with the raw JSON s, so failures inside cb are reported
                // the same way as parsing failures.
                val eH = AsyncErrorHandler(CoroutineExceptionHandler, call.model,call. funName, call.inModelJson, call.cbAny, "executeAsync-1", s)
                call.model.scope.launch(Dispatchers.Main + eH) {
                    call. cb.invoke(Either.Right(val20))
                }
            }
        } catch (e2: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${call.funName} err: $e2")
            call.model.handleAsyncException("executeAsync-1", call.funName, call.inModelJson.toString(), s, e2, call.cbAny)
        }
    }
}
