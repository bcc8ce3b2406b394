package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncJsCoroutine(
    private val viewModel: JSViewModel,
    private val cb: (Either<ErrorResponse, Any>)->Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean
){
    fun run(){
        val jsArr = V8Array(AndroidApplication.jsRuntime)
        // Only Int and String arguments are pushed; nulls and other types are skipped, so later
        // arguments shift to earlier positions.
        args?.forEach { arg ->
            when(arg){
                is Int-> jsArr.push(arg)
                is String-> jsArr.push(arg)
            }
        }
        // Errors and results come back through ExecuteAsyncErrorCallback.
        viewModel.executeFun(funName, inModelJson, jsArr, repeatable,
            JsCallback.create(ExecuteAsyncErrorCallback(cb, viewModel, funName, inModelJson, cbAny)))
    }
}
