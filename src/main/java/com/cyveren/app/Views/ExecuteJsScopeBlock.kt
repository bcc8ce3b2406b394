/*
 * Calls a named JavaScript function in the model's page, passing the input model JSON, the extra
 * arguments and a callback id. The asynchronous reply is routed through ExecuteAsyncErrorHandler,
 * which gets cb and outModelClazz. The V8 argument array lives only for one invocation.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Type

class ExecuteJsScopeBlock(
    val model: JSViewModel<*>,
    val cb: (result: Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: ((Any?) -> Unit)?,
    val args: Array<Any?>?,
    val repeatable: Boolean,
    val outModelClazz: Type
) : (CoroutineScope) -> Unit {
    override operator fun invoke(scope: CoroutineScope) {
        val jsArgsList = V8Array(AndroidApplication.Companion.jsRuntime)
        // The model JSON goes first, then the args, then the callback id.
        if (inModelJson != null) {
            jsArgsList.push(inModelJson.toString())
        }
        if (args != null) {
            for (arg in args) {
                jsArgsList.push(arg)
            }
        }

        val handleError =
            ExecuteAsyncErrorHandler(model, funName, cb, outModelClazz)
        // The script gets this id as its last argument; repeatable calls also store it in
        // callbackKeyRegistry and send it prefixed, so id 7 goes out as "repeat#7" rather than
        // "7".
        val callbackId = JsCallback.registerCallback(handleError)
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        jsArgsList.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        // close runs in finally so the V8 array is released even when the call throws.
        try {
            model.jsPage.executeVoidFunction(funName, jsArgsList)
        } finally {
            jsArgsList.close()
        }
    }
}
