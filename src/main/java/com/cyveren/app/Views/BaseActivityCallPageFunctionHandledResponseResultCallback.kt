package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityCallPageFunctionHandledResponseResultCallback(val coroutine: BaseActivityCallPageFunctionHandledResponseRequest) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    //Callback of the js promise; a non-null error is passed to cb as Left
    override fun invoke(p1: ErrorResponse?, p2: String?, p3: Array<String>?) {
        if (p1 != null) {
            // Dispatching to Main makes cb run on the UI thread, and not at all once the view
            // model's scope is cancelled.
            coroutine.viewModel.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(p1))
            }
        } else {
            // When the error is null the out model is delivered; a missing one is only logged.
            try {
                // Without a result type here, the out model reaches cb as its JSON text.
                val res = AsyncResponse(p2 ?: throw NullPointerException(), p3)
                coroutine.viewModel.scope.launch(Dispatchers.Main + BaseActivityCallPageFunctionHandledResponseDeliveryExceptionHandler(this, p2)) {
                    BaseActivityCallPageFunctionHandledResponseSuccessDelivery(this@BaseActivityCallPageFunctionHandledResponseResultCallback, res).run()
                }
            } catch (ex: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: $ex")
            }
        }
    }
}
