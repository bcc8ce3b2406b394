/*
 * Receives the raw outcome of a script call and turns it into an Either for outer.cb. The delivery
 * always happens in a coroutine launched in the view model's scope on the main dispatcher. An
 * ErrorResponse becomes Either.Left. Otherwise the output JSON and the modified keys are wrapped
 * in an AsyncResponse and delivered as Either.Right under a delivery exception handler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityExecuteAsyncOnActionResultCallback(
    val outer: BaseActivityExecuteAsyncOnActionRequest,
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {

    override fun invoke(error: ErrorResponse?, outModelJson: String?, v8KeysOfModified: Array<String>?) {
        if (error != null) {
            error.also { err ->
                outer.viewModel.scope.launch(Dispatchers.Main) {
                    outer.cb(Either.Left(err))
                }
            }
        } else {
            try {
                // A null key list becomes an empty array, so AsyncResponse never receives null
                // keys.
                val asyncResponse = AsyncResponse(outModelJson, v8KeysOfModified ?: arrayOf())
                // launch returns before cb runs, so the catch below cannot see a throw from cb.
                // The handler reports such a throw as "executeAsync-1", together with
                // outModelJson.
                outer.viewModel.scope.launch(Dispatchers.Main + BaseActivityExecuteAsyncOnActionDeliveryExceptionHandler(CoroutineExceptionHandler.Key, this, outModelJson)) {
                    outer.cb(Either.Right(asyncResponse))
                }

            } catch (ex: Exception) {
                // Only failures while building the AsyncResponse or launching the coroutine land
                // here. They are logged, and cb is not called.
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $ex")

            }
        }
    }
}
