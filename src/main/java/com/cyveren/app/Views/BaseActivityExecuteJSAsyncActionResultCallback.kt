package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseActivityExecuteJSAsyncActionResultCallback(val coroutine: BaseActivityExecuteJSAsyncActionRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit{

    /**
     * A non-null response means failure. A null response means success: the result JSON and the extra
     * strings go to cb.
     */
    override fun invoke(response: ErrorResponse?, outModelJson: String?, errors: Array<String>?) {
        if(response != null) {
            coroutine.viewModel.scope.launch(Dispatchers.Main){
                // Failures reach cb on the main thread.
                coroutine.cb.invoke(Either.Left(response))
            }
        } else {

            try {

                coroutine.viewModel.scope.launch(BaseActivityExecuteJSAsyncActionDeliveryExceptionHandler(coroutine, outModelJson)) {
                    BaseActivityExecuteJSAsyncActionSuccessDelivery(this@BaseActivityExecuteJSAsyncActionResultCallback,AsyncResponse(outModelJson, errors)).execute()
                }
            }
            catch (e: Exception){
                // Only logged: cb is never called when launch throws.
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
            }
        }
    }
}
