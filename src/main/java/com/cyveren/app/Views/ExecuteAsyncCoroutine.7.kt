/*
 * Packs a function name and its encoded arguments into a V8 array and hands them to
 * JsCallback.callback with the view model's scope. The outcome comes back through an
 * ExecuteAsyncErrorHandler, which holds this object so it can reach vm, cb and funName.
 */
package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncCoroutine(
    val vm: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any) -> Unit,
    val args: Array<Any>,
    val repeatable: Boolean
) {


    fun invokeSuspend() {

        // The array is created on the application-wide JS runtime held by AndroidApplication.
        val jsArgs = com.eclipsesource.v8.V8Array(AndroidApplication.jsRuntime).apply {
            push(funName)
            push(args.jsonObjectValueOrJsonObject())
        }

        // the handler delivers both the error and the success result to cb
        JsCallback.callback<String>(vm,funName,"Object",jsArgs, repeatable ,
        vm.scope, ExecuteAsyncErrorHandler(coroutine = this)::invoke)
    }
}
