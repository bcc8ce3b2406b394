/*
 * Turns the raw outcome of the snackbar-flow script call into an Either for the request's cb,
 * launching on the main dispatcher in the model's scope. An error is delivered as Either.Left.
 * Otherwise an AsyncResponse is delivered as Either.Right through
 * BaseActivityExecuteAsyncWithErrorSnackbarSuccessDelivery, under a delivery exception handler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityExecuteAsyncWithErrorSnackbarResultCallback(val coroutine: BaseActivityExecuteAsyncWithErrorSnackbarRequest) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, outJsonStr: String?, logs: Array<String>?) {
        if (err != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(err))
            }
            // Returning here means an error is never followed by a Right for the same outcome.
            return
        }

        try {
            val asyncResponse = AsyncResponse(outJsonStr, logs ?: emptyArray())

            // A throw from cb inside this block happens after launch returns. It goes to the
            // delivery handler along with outJsonStr, not to the catch.
            coroutine.model.scope.launch(Dispatchers.Main + BaseActivityExecuteAsyncWithErrorSnackbarDeliveryExceptionHandler(this, outJsonStr)) {
                BaseActivityExecuteAsyncWithErrorSnackbarSuccessDelivery(this@BaseActivityExecuteAsyncWithErrorSnackbarResultCallback, asyncResponse).run()
            }
        } catch (ex: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${ coroutine.funName } err: $ex")
        }
    }

}
