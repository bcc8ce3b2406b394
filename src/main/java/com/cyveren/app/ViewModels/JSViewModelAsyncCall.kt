/*
 * Holds the state of one asynchronous view-model call into JavaScript: the owning JSViewModel, the
 * function name, its input and arguments, a typed and an untyped callback, and a repeatable flag.
 * The error-handler, exception-handler and success classes reach this state through their call
 * reference.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class JSViewModelAsyncCall(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
) {
    fun invokeSuspend() {
        // The array is created on the shared AndroidApplication.jsRuntime, so it belongs to that
        // V8 runtime.
        V8Array(AndroidApplication.jsRuntime)
        JsCallback.Companion
        // The rest of this body is regenerated at each inlined call site
        throw NullPointerException()
    }
}
