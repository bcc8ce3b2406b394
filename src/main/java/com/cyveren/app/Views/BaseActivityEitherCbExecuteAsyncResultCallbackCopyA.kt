package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityEitherCbExecuteAsyncResultCallbackCopyA(private val owner: BaseActivityEitherCbExecuteAsyncRequestCopyA) : (ErrorResponse?, String?, Array<String>?)-> Unit {
    override fun invoke(res: ErrorResponse?, outModelJson: String?, resultErrs: Array<String>?) {
        if(res != null){
            owner.model.scope.launch(Dispatchers.Main){
                owner.cb(Either.Left(res))
            }
        }
        else {
            try {
                // cb runs on the main thread; a failure inside it is reported with the output JSON.
                owner.model.scope.launch(Dispatchers.Main + BaseActivityEitherCbExecuteAsyncDeliveryExceptionHandlerCopyA(owner, outModelJson ?: "")) {
                    BaseActivityEitherCbExecuteAsyncSuccessDeliveryCopyA(owner, AsyncResponse(outModelJson, resultErrs)).run()
                }

            }catch (e: Exception){
                //may catch the exception if throws it and would ignore the exception
                Log.e("Exception",  "ExecuteAsync of fn: ${owner.funName} " + "err: ${e.toString()}")
            }

        }
    }
}
