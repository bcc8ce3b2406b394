package com.cyveren.app.Views

import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityStarCbSpinnerTaskResultCallbackCopyA(val parent: BaseActivityStarCbSpinnerTaskRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, extra: String?, extras: Array<String>?) {
        // A non-null error short-circuits: cb gets Either.Left on the main dispatcher, and extra
        // and extras are ignored.
        if (response != null) {
            parent.model.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(response))
            }
            return
        }
        try {
            // The reified result type only exists where the call is inlined, so the out model
            // reaches cb as its JSON text.
            val asyncResponse = AsyncResponse(extra ?: throw NullPointerException(), extras)
            parent.model.scope.launch(Dispatchers.Main + BaseActivityStarCbSpinnerTaskDeliveryExceptionHandlerCopyA(CoroutineExceptionHandler, this@BaseActivityStarCbSpinnerTaskResultCallbackCopyA, extra)) {
                BaseActivityStarCbSpinnerTaskSuccessDeliveryCopyA(this@BaseActivityStarCbSpinnerTaskResultCallbackCopyA, asyncResponse).invokeSuspend()
            }
        } catch (e: Exception) {
            // A missing out model is logged and reported to cbAny.
            Log.e("Exception", "ExecuteAsync of fn: ${parent.funName} err: " + e.toString());
            parent.model.handleAsyncException("executeAsync-1", parent.funName, "${parent.inModelJson}", extra, e, parent.cbAny)
        }
    }
}
