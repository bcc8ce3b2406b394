/*
 * Handles the JS bridge's reply to a call made by RetryAsyncScope. A successful reply is
 * deserialized into the scope's outModelClazz and delivered through RetryAsyncRightResult on the
 * main dispatcher. RetryAsyncOutputExceptionHandler reports any failure inside that coroutine.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes a retried JS call. An ErrorResponse goes to cb as Left; otherwise the response goes to cb
 * as Right.
 */
class RetryAsyncErrorHandler(val scope: RetryAsyncScope) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, search: String?, loc: Array<String>?) {
        if(response!=null) {
            scope.vm.scope.launch(Dispatchers.Main) {
                scope.cb.invoke(Either.Left(response))
            }
        }
        else {
            try {
                // search!! throws when both response and search are null. That exception, and any
                // exception thrown while deserializing, is caught below.
                val inAsyncResponse = AsyncResponse(scope.vm.deSerOutModel<Any>(search!!, scope.outModelClazz), loc)
                scope.vm.scope.launch(
                    RetryAsyncOutputExceptionHandler(CoroutineExceptionHandler, this, search) +
                            Dispatchers.Main
                ) {
                    RetryAsyncRightResult(this@RetryAsyncErrorHandler, inAsyncResponse).run()
                }
            }
            catch (e : Exception){
                // Failures here are logged and reported to cbAny.
                Log.e("Exception","ExecuteAsync of fn: ${scope.funName} err: ${e.toString()}")
                // search is passed as the output JSON. It is null when the failure came from
                // search!!.
                scope.vm.handleAsyncException("executeAsync-1", scope.funName, "${scope.inModelJson}", search, e, scope.cbAny)
            }
        }

    }
}
