/*
 * Receives the reply for a call that ExecuteAsyncFullPageJob registered with JsCallback. An error
 * response goes to job.cb as Either.Left on the main dispatcher. Otherwise the JSON is
 * deserialized to job.outModelClazz, wrapped together with effectCapabilityErrors, and passed to
 * deliverSuccess on the main dispatcher.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncFullPageErrorHandler(val job: ExecuteAsyncFullPageJob) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(onFailureErrorResp: ErrorResponse?, outModelJson: String?, effectCapabilityErrors: Array<String>?) {
        if (onFailureErrorResp != null) {
            job.vm.scope.launch(Dispatchers.Main) { job.cb(Either.Left(onFailureErrorResp)) }
            return
        }
        try{
            // Parsed before the launch, so malformed JSON is logged and reported to cbAny below.
            val asyncResponse = AsyncResponse(job.vm.deSerOutModel<Any>(outModelJson!!, job.outModelClazz), effectCapabilityErrors)
            job.vm.scope.launch(Dispatchers.Main + ExecuteAsyncFullPageErrorExceptionHandler(this@ExecuteAsyncFullPageErrorHandler, outModelJson)) {
                job.deliverSuccess(asyncResponse)
            }
        } catch (e: Exception){
            Log.e("Exception", "ExecuteAsync of fn: ${job.funName} err: " + e.toString())
            job.vm.handleAsyncException("executeAsync-1", job.funName, job.inModelJson.toString(), outModelJson, e, job.cbAny)
        }

    }
}
