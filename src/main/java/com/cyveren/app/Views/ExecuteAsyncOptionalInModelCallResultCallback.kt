/*
 * Handles the outcome a JS call reports for an ExecuteAsyncOptionalInModelCall: an error response,
 * output JSON and extra string arguments. An error goes to execute.cb as Left. Otherwise the JSON
 * is deserialized to outModelClazz, combined with fnArgs into an AsyncResponse, and delivered as
 * Right on the main dispatcher through ExecuteAsyncOptionalInModelCallSuccess.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOptionalInModelCallResultCallback(val execute: ExecuteAsyncOptionalInModelCall) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override operator fun invoke(errorResponse: ErrorResponse?, outModelJson:String?, fnArgs:Array<String>?) {
        // A non-null error returns early after posting Either.Left on the main dispatcher, so cb
        // runs on the UI thread.
        if(errorResponse != null) {
            execute.vm.scope.launch(Dispatchers.Main) {
                execute.cb(Either.Left(errorResponse))
            }
            return
        }
        try {
            // A null outModelJson fails the !! here. Like a deserialization error, it lands in the
            // catch below, so this method then makes no call to cb.
            val asyncResponse = AsyncResponse(execute.vm.deSerOutModel<Any>(outModelJson!!, execute.outModelClazz), fnArgs)
            execute.vm.scope.launch(Dispatchers.Main + ExecuteAsyncOptionalInModelCallDeliveryExceptionHandler(CoroutineExceptionHandler, this@ExecuteAsyncOptionalInModelCallResultCallback, outModelJson)) {
                ExecuteAsyncOptionalInModelCallSuccess(this@ExecuteAsyncOptionalInModelCallResultCallback, asyncResponse).run()
            }
        }catch (ex:Exception){
            Log.e("Exception","ExecuteAsync of fn: "+execute.funName+" err: "+ex.toString())
            execute.vm.handleAsyncException("executeAsync-1", execute.funName, execute.inModelJson.toString(), outModelJson, ex, execute.callbackAny)
        }
    }
}
