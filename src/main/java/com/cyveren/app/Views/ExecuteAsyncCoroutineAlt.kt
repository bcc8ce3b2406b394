/*
 * Calls a named JavaScript page function directly and routes its reply to
 * ExecuteAsyncErrorHandlerAlt, which reads this object's fields, including outModelClazz for
 * deserializing the result.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncCoroutineAlt(
    val vm: JSViewModel<*>,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (data: Any) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type,
) {
    /**
     * Like ExecuteAsyncCoroutine, but replies go to ExecuteAsyncErrorHandlerAlt.
     */
    suspend operator fun invoke() {

        val v8RtCallback = V8Array(AndroidApplication.jsRuntime)
        val handleOutModel = ExecuteAsyncErrorHandlerAlt(owner = this)
        // Arguments go in this order: the input model only when non-null, then each arg, then the
        // callback id last, so a null input shifts the positions the script sees.
        inModelJson?.let { v8RtCallback.push(it) }
        args.forEach { v8RtCallback.push(it) }
        val callbackId = JsCallback.registerCallback(handleOutModel)
        // A repeatable call also records its callback id in the view model's registry.
        if (repeatable) vm.callbackKeyRegistry.add(callbackId)
        // With an id of 7, a repeatable call pushes "repeat#7" and any other call pushes "7".
        v8RtCallback.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            vm.jsPage.executeVoidFunction(funName, v8RtCallback)
        } finally {
            // The V8 array is released even when the call throws.
            v8RtCallback.close()
        }
    }
}
