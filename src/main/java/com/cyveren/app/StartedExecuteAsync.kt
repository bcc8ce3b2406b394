/*
 * Starts an asynchronous JavaScript call. start registers a StartedResponseHandler under a random
 * id, builds the argument array from the input model, the extra args and that id, and then runs
 * the named function on the model's page.
 */
package com.cyveren.app

import com.eclipsesource.v8.V8Array
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import android.util.Log

class StartedExecuteAsync(
    val model: JSViewModel<*>,
    val cb: ((Either<ErrorResponse, AsyncResponse<String>>) -> Unit),
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Either<ErrorResponse, AsyncResponse<Any?>>) -> Unit),
    private val args: Array<out Any?>?,
    val repeatable: Boolean
) {
    fun start() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        var cbFuncNum = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(
            cbFuncNum,
            StartedResponseHandler(this)
        )
        if (inModelJson != null) {
            v8Array.push(inModelJson)
            Log.v(
                model.modelClazzName + " IN MODEL is :",
                inModelJson.toString()
            );
        }
        if (args != null) {
            for ((_, arg) in args.withIndex()) {
                v8Array.push(arg)
            }
        }
        // The callback id is always the last argument: a repeatable call sends id 42 as
        // "repeat#42", and any other call sends it as "42".
        v8Array.push(if (repeatable) "repeat#$cbFuncNum" else cbFuncNum.toString())
        model.jsPage.executeVoidFunction(funName, v8Array)
        // Frees the native V8 array once the call has returned.
        v8Array.release()
    }
}
