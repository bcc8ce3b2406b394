/*
 * Carries the context of one async page-function call, which the result callback and exception
 * handlers read back through this object. run fills a V8Array with the optional input and args,
 * registers BaseActivityEitherCbExecuteAsyncResultCallback for this request, appends the possibly
 * repeat-tagged id and calls funName on jsPage.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

class BaseActivityEitherCbExecuteAsyncRequest(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<out Any?>, val repeatable: Boolean){

        suspend fun run(_scope: CoroutineScope){
            // Calls page[funName]([inModelJson], ...args, cbId); BaseActivityEitherCbExecuteAsyncResultCallback,
            // registered under cbId, receives the outcome.
            val inputArgs = V8Array(AndroidApplication.jsRuntime)
            inModelJson?.let { inputArgs.push(it) }
            args.forEach { inputArgs.push(it) }
            val callbackId = JsCallback.registerCallback(BaseActivityEitherCbExecuteAsyncResultCallback(this))
            if (repeatable) model.callbackKeyRegistry.add(callbackId)
            // The id is registered before executeVoidFunction runs, so a reply the page sends
            // during that call already finds its callback.
            inputArgs.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
            try {
                model.jsPage.executeVoidFunction(funName, inputArgs)
            } finally {
                // The finally block releases the array even when the JS call throws.
                inputArgs.release()
            }
        }

}
