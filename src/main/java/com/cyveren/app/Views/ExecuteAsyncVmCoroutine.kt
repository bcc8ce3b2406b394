/*
 * Does the same work as ExecuteAsyncJsCoroutine: it pushes the input model and the extra args into
 * a V8 array and registers an ExecuteAsyncErrorHandler with JsCallback. It appends the callback id
 * and then runs funName on jsPage as a void function.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncVmCoroutine(
    private val viewModel: JSViewModel<*>,
    private val cb: (Either<ErrorResponse, Any>)->Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val outModelClazz: Type
){
    fun run(){
        val jsArr = V8Array(AndroidApplication.jsRuntime)
        inModelJson?.let { jsArr.push(it) }
        // Only Int and String values are passed on, so an arg of any other type or a null is
        // silently skipped.
        args?.forEach { arg ->
            when(arg){
                is Int-> jsArr.push(arg)
                is String-> jsArr.push(arg)
            }
        }
        // ExecuteAsyncErrorHandler receives either an error or the raw result with its arguments.
        val callbackId = JsCallback.registerCallback(ExecuteAsyncErrorHandler(viewModel, funName, cb, outModelClazz))
        if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
        // For repeatable calls the id is also kept in callbackKeyRegistry and sent as
        // "repeat#<id>", for example "repeat#7"; otherwise it is sent bare as "7".
        jsArr.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
        try {
            viewModel.jsPage.executeVoidFunction(funName, jsArr)
        } finally {
            jsArr.close()
        }
    }
}
