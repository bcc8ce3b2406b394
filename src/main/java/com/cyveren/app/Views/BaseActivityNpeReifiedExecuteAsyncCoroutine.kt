/*
 * Holds the state of one reified executeAsync call: the view model, the Either callback cb, the
 * function name, the input, cbAny and the arguments. Result callbacks, delivery objects and
 * exception handlers read model, cb, funName, inModelJson and cbAny through this object.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityNpeReifiedExecuteAsyncCoroutine(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (data: Any?) -> Unit, private val args: Array<out Any>, private val repeatable: Boolean) {
    suspend fun run() {
        V8Array(AndroidApplication.jsRuntime)
        JsCallback.Companion
        // Reified type placeholder: this generic body always fails.
        throw NullPointerException()
    }
}
