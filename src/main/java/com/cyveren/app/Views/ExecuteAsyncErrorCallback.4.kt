/*
 * Receives the outcome of an asynchronous JavaScript call and forwards it on the main thread. A
 * non-null ErrorResponse goes straight to cb as Either.Left. Otherwise the JS function
 * "<funName>Callback" turns the raw result and its arguments into JSON, and Gson parses that as
 * AsyncResponse. The parsed response then goes to ExecuteAsyncResultCoroutine inside a coroutine
 * guarded by ExecuteAsyncErrorExceptionHandler. An exception while running or parsing the callback
 * is only logged, and cb is not called.
 */
package com.cyveren.app.Views

import android.util.Log
import com.google.gson.Gson
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorCallback (
    val cb: (Either<ErrorResponse, Any>)->Unit,
    val pageVM: JSViewModel<*>,
    val funName: String,
    val data: Any?,
    val cbAny: ((Any?) -> Unit)?
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, result: String?, resultArgs: Array<String>?) {
        // A non-null response means the call failed, so result and resultArgs are ignored in this
        // branch.
        if(response!=null){
            pageVM.scope.launch(Dispatchers.Main) {
                cb(Either.Left(response))
            }
        }else {
            try{
                // Run the JS "<funName>Callback" and map its JSON output to the response model
                val outModelJson = pageVM.executeFun(funName+"Callback", result, resultArgs)
                val asyncResponse = Gson().fromJson(outModelJson, AsyncResponse::class.java)
                // The handler gets the JSON text, so a failure during delivery can be reported
                // along with the output that caused it.
                pageVM.scope.launch(Dispatchers.Main + ExecuteAsyncErrorExceptionHandler(this@ExecuteAsyncErrorCallback, outModelJson)) {
                    ExecuteAsyncResultCoroutine(this@ExecuteAsyncErrorCallback, asyncResponse).run()
                }
            }catch (e: Exception){ Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")}

        }
    }
}
