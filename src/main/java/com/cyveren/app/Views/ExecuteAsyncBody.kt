package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

/**
 * Holds one executeAsync call. ExecuteAsyncErrorHandler gets its model, cb and funName.
 */
internal class ExecuteAsyncBody(
    val model: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type,
) {
    suspend fun invokeSuspend() {
        val deferredResponseObject = V8Array(AndroidApplication.jsRuntime)

        inModelJson?.let { deferredResponseObject.push(it) }
        args.forEach { deferredResponseObject.push(it) }
        // The callback's id travels last in the array handed to the page function, and its
        // arguments become cb calls.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorHandler(model, funName, cb, outModelClazz))
        if (repeatable) model.callbackKeyRegistry.add(callbackId)
        deferredResponseObject.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            model.jsPage.executeVoidFunction(funName, deferredResponseObject)
        } finally {
            deferredResponseObject.close()
        }
    }
}
