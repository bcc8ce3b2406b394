package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes a retried JS call. An ErrorResponse goes to cb as Left; otherwise the response either
 * opens another screen or goes to cb as Right.
 */
class RetryAsyncErrorHandler(val scope: RetryAsyncScope) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, search: String?, loc: Array<String>?) {
        if(response!=null) {
            // The error is delivered on Main, so cb may touch the UI.
            scope.vm.scope.launch(Dispatchers.Main) {
                scope.cb.invoke(Either.Left(response))
            }
        }
        else {
            try {
                val inAsyncResponse = AsyncResponse(null, scope.vm.jSonAdapter)
                // A response that names another screen navigates there instead of returning a result
                val newscreen = ValidateScreen(inAsyncResponse.context)
                if (newscreen != null) {
                    val tmpFunName = scope.funName
                    val fmtCurrentJson = "${scope.inModelJson}"
                    // Read now, so the stack entry records the model id from before navigation
                    // starts.
                    val str1 = scope.vm.modelID.value

                    ApplicationVM.instance.scope.launch(Dispatchers.Main) {
                        // The current screen is pushed before the new one runs, so it is already
                        // on the stack.
                        ApplicationVM.instance.addStack(
                            tmpFunName,
                            fmtCurrentJson,
                            str1,
                        )
                        ApplicationVM.instance.executeAsync(
                            true, newscreen.functionName,
                            newscreen.defaultContext,
                            newscreen.movAni, cb = scope.cbAny, mustRefresh = newscreen.mustRefresh
                        )
                    }
                } else {
                    // The CoroutineExceptionHandler key makes the coroutine use this element for
                    // uncaught failures, which are reported with search as the output JSON.
                    scope.vm.jsVM.scope.launch(
                        RetryAsyncOutputExceptionHandler(CoroutineExceptionHandler, this, search) +
                                Dispatchers.IO
                    ) {
                        RetryAsyncRightResult(this@RetryAsyncErrorHandler, inAsyncResponse).run()
                    }
                }
            }
            catch (e : Exception){
                // Failures here are only logged, and cb is not called.
                Log.e("Exception","ExecuteAsync of fn: ${scope.funName} err: ${e.toString()}")
            }
        }

    }
}
