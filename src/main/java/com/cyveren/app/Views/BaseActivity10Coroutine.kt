package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

open class BaseActivity10Coroutine(val viewModel: JSViewModel, val cb: (Either<ErrorResponse, AsyncResponse>) -> Unit, val funName: String, val inModelJson: Any?,val cbAny:((Any?) -> Unit)?,val args: Array<Any?>,val repeatable: Boolean){
    fun execute(){

        // The JS bridge takes the method name as a one-element V8Array on the shared runtime.
        val methodName: V8Array = V8Array(AndroidApplication.jsRuntime).push(funName)

        // The outcome comes back only through BaseActivity10ErrorHandler, never as a return value.
        JsCallback.executeAsync(viewModel, methodName, args, repeatable, BaseActivity10ErrorHandler(this))
    }

}
