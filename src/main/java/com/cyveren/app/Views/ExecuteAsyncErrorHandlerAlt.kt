/*
 * Receives a JavaScript reply for ExecuteAsyncCoroutineAlt. Errors reach the owner's cb as Left on
 * the main thread; otherwise the reply is deserialized into outModelClazz and passed, with ss, to
 * ExecuteAsyncSuccessCoroutineAlt.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandlerAlt(val owner: ExecuteAsyncCoroutineAlt) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(response: ErrorResponse?, s: String?, ss: Array<String>?) {

        if (response != null) {
            owner.vm.scope.launch(Dispatchers.Main) {
                owner.cb(Either.Left(response))
            }
            return
        }

        try {

            // A null reply string throws at s!!, and the catch below logs it.
            val outputObj = owner.vm.deSerOutModel<Any>(s!!, owner.outModelClazz)
            val handleComplete = ExecuteAsyncSuccessCoroutineAlt(
                handler = this,
                asyncResponse = AsyncResponse(outputObj, ss)
            )
            // The handler element is keyed by CoroutineExceptionHandler, so an exception from the
            // success callback goes to handleAsyncException with the raw reply s instead of
            // reaching this catch.
            owner.vm.scope.launch(Dispatchers.Main + ExecuteAsyncOuterExceptionHandlerAlt(CoroutineExceptionHandler, this, s)) {
                handleComplete()
            }

        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: ${e}")
        }
    }

}
