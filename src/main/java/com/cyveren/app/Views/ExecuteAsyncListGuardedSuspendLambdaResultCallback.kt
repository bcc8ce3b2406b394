/*
 * Receives a JS function's reply for ExecuteAsyncListGuardedSuspendLambda: an error, the output
 * JSON and argument strings. An error response goes to cb as Either.Left on the main dispatcher.
 * Otherwise the JSON is parsed into outModelClazz and passed to cb as Either.Right in a separate
 * main-dispatcher coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExecuteAsyncListGuardedSuspendLambdaResultCallback(val coroutine: ExecuteAsyncListGuardedSuspendLambda) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override operator fun invoke(response: ErrorResponse?, outModelJson: String?, serializableArguments: Array<String>?) {
        if(response != null){
            with(coroutine){
                // Unlike the Right path, this launch adds no CoroutineExceptionHandler.
                model.scope.launch(Dispatchers.Main) {
                    cb(Either.Left(response))
                }
            }
        } else try {
            // With no error response, a null or unparsable outModelJson is reported to cbAny below.
            outModelJson!!
            val asyncResponse = AsyncResponse(coroutine.model.deSerOutModel<Any>(outModelJson, coroutine.outModelClazz), serializableArguments)
            // Delivered on the main thread; failures there are reported with the output JSON.
            coroutine.model.scope.launch(Dispatchers.Main + ExecuteAsyncListGuardedSuspendLambdaDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModelJson)) {
                ExecuteAsyncListGuardedSuspendLambdaSuccess(this@ExecuteAsyncListGuardedSuspendLambdaResultCallback, asyncResponse, null).invokeSuspend(Result.success(Unit))
            }
        } catch (e: Exception) {
            // Catches only failures that happen before the launch. launch returns at once, so an
            // exception inside the launched coroutine goes to the delivery handler instead.
            with(coroutine) { model.handleAsyncException("executeAsyncList-1", funName, inModelJson.toString(), outModelJson, e, cbAny) }
        }
    }
}
