package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncJsErrorHandler(val outer: AsyncJsCallAction
) : (ErrorResponse?, String?, Array<String>?) -> Unit
{
    override fun invoke(err: ErrorResponse?, outModelJson: String?, outStack: Array<String>?) {
        if(err != null) {
            outer.vm.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(err))
            }
        } else {
            // A missing out model is only logged and no callback runs.
            try{
                // Without a result type here, the out model reaches cb as its JSON text.
                val res: AsyncResponse<*> = AsyncResponse(outModelJson ?: throw NullPointerException(), outStack)
                // Unlike JsErrorHandler, errors thrown while delivering the result go to
                // AsyncErrorDeliveryHandler, which also gets the raw output JSON.
                outer.vm.scope.launch(Dispatchers.Main + AsyncErrorDeliveryHandler(this, outModelJson)) {
                    AsyncRightDelivery(this@AsyncJsErrorHandler, res).run()
                }
            }catch (e: Exception){
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $e")
                return
            }
        }
    }
}
