/*
 * Starts one asynchronous page call for a retried session action. The request fields are kept so
 * that BaseActivityExecuteAsyncRetryOnSessionActionResultCallback can reach cb and funName through
 * outer.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteAsyncRetryOnSessionActionRequest(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any) -> Unit,
    private val args: Array<Any>?,
    private val repeatable: Boolean
) {

    fun invoke() {
        // Calls page[funName]([inModelJson], ...args, cbId); results return through
        // BaseActivityExecuteAsyncRetryOnSessionActionResultCallback, registered under cbId.
        val params = V8Array(AndroidApplication.jsRuntime)
        // The finally releases params even if pushing, registering or executeVoidFunction throws.
        // Any such exception still propagates to the caller.
        try {
            inModelJson?.let { params.push(it) }
            args?.forEach { params.push(it) }
            val callbackId = JsCallback.registerCallback(BaseActivityExecuteAsyncRetryOnSessionActionResultCallback(this))
            // With repeatable, the id is kept in callbackKeyRegistry and sent as "repeat#" plus
            // the id. Otherwise the bare id is sent.
            if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
            params.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
            viewModel.jsPage.executeVoidFunction(funName, params)
        } finally {
            params.release()
        }
    }

}
