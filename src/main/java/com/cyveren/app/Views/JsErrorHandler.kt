package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JsErrorHandler(val outer: JsCallAction
) : (ErrorResponse?, String?, Array<String>?) -> Unit
{
    // Both outcomes reach cb on Dispatchers.Main: errors as Left, parsed results as Right.
    override fun invoke(err: ErrorResponse?, outModelJson: String?, outStack: Array<String>?) {
        if(err != null) {
            outer.vm.scope.launch(Dispatchers.Main) {
                outer.cb(Either.Left(err))
            }
        } else {
            // A missing out model is only logged and no callback runs for this call.
            try{
                // Without a result type here, the out model reaches cb as its JSON text.
                val res: AsyncResponse<*> = AsyncResponse(outModelJson ?: throw NullPointerException(), outStack)
                outer.vm.scope.launch(Dispatchers.Main) {
                    outer.cb(Either.Right(res))
                }
            }catch (e: Exception){
                Log.e("Exception", "ExecuteAsync of fn: ${outer.funName} err: $e")
                return
            }
        }
    }
}
