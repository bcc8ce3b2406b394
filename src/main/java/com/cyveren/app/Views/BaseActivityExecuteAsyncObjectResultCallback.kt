/*
 * Delivers an object-style script result to the request's cb on the main dispatcher. An error goes
 * as Either.Left. Otherwise the V8Object is loaded into a new JSViewModel through onInit and
 * wrapped with the messages in an AsyncResponse. BaseActivityExecuteAsyncObjectSuccessDelivery
 * then passes it on as Either.Right.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class BaseActivityExecuteAsyncObjectResultCallback(val parent: BaseActivityExecuteAsyncObjectRequest) :
    Function3<ErrorResponse?, V8Object?, Array<String>?, Unit> {
    override fun invoke(error: ErrorResponse?, json: V8Object?, messages: Array<String>?) {
        // An error takes priority: json is ignored and cb gets Left.
        if (error != null) {
            parent.viewModel.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(error))
            }
        } else {
            // json must be non-null when error is null, or this throws NullPointerException before
            // cb runs.
            val asyncResponse: AsyncResponse<*> = AsyncResponse(JSViewModel<Any>().apply { onInit<Any>(json!!) }, messages)
            // An exception thrown while building asyncResponse above propagates to whoever called
            // invoke. Only exceptions thrown inside this block reach the handler, which reports
            // them as executeAsyncObject-1.
            parent.viewModel.scope.launch(Dispatchers.Main + BaseActivityExecuteAsyncObjectDeliveryExceptionHandler(CoroutineExceptionHandler, this)
            ) {
                BaseActivityExecuteAsyncObjectSuccessDelivery(this@BaseActivityExecuteAsyncObjectResultCallback, asyncResponse)()
            }
        }
    }
}
