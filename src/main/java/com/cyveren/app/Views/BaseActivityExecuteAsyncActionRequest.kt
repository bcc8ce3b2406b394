/*
 * Calls a JS page function with the input model, the args and a callback id.
 * BaseActivityExecuteAsyncActionResultCallback is registered to receive the outcome, and it and
 * its exception handler read funName, inModelJson, cb and cbAny back from this object.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

open class BaseActivityExecuteAsyncActionRequest(val viewModel: JSViewModel<*>, val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, val funName: String, val inModelJson: Any?,val cbAny:((Any?) -> Unit)?,val args: Array<Any?>,val repeatable: Boolean){
    fun execute(){

        // Calls page[funName]([inModelJson], ...args, cbId); the outcome comes back only through
        // BaseActivityExecuteAsyncActionResultCallback, registered under cbId.
        val params = V8Array(AndroidApplication.jsRuntime)
        // A null inModelJson is left out, so the first element of args then takes the first JS
        // position.
        inModelJson?.let { params.push(it) }
        args.forEach { params.push(it) }
        val callbackId = JsCallback.registerCallback(BaseActivityExecuteAsyncActionResultCallback(this))
        // A repeatable id is recorded in callbackKeyRegistry and sent with a prefix: id 7 becomes
        // "repeat#7" instead of "7".
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        params.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        viewModel.jsPage.executeVoidFunction(funName, params)
        // Released only after executeVoidFunction returns, since that call reads params.
        params.release()
    }

}
