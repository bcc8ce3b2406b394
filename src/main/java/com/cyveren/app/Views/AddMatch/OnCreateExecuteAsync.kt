/*
 * Starts a named JavaScript function on the view model's page and returns at once; the reply
 * arrives later through a lambda stored in JsCallback's registry under a random integer key. The
 * arguments are the model if non-null, then any extra arguments, and finally the key as a string,
 * which the JavaScript side uses to find the lambda. The lambda sends errors to anyCallback as
 * Either.Left and success as Either.Right, both on the main thread.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class OnCreateExecuteAsync(
    private val viewModel: JSViewModel<Any>, /* ViewModel can be of any type */
    private val inModelJson: Any?,
    private val anyCallback: (Either<ErrorResponse, AsyncResponse<Any>>) -> Unit,
    private val funName: String,
    private val callback: ((Any?) -> Unit)?,
    vararg additionalArgs: Any?
) {
    private val args: Array<out Any?> = additionalArgs
    fun run() {
        val jsRuntime = AndroidApplication.jsRuntime
        val args = V8Array(jsRuntime)
        if (this.inModelJson != null) {
            args.push(this.inModelJson)
            Log.v("IN MODEL is :", inModelJson.toString())
        }


        val callback: (ErrorResponse?, V8Object?, Array<String>?) -> Unit =
            { error: ErrorResponse?, modelObject: V8Object?, callbackArgs: Array<String>? ->
                if (error != null) {
                    viewModel.scope.launch(Dispatchers.Main) { anyCallback(Either.Left(error)) }
                } else {
                    val asyncResposne =
                        AsyncResponse(JSViewModel<String>().apply {
                            val anyClazzName = String::class.java.simpleName
                            modelClazzName = anyClazzName
                            // A null modelObject with no error throws here, before any coroutine
                            // starts, so anyCallback is not reached.
                            jsPage = modelObject ?: throw kotlin.NullPointerException()
                        }, null)
                    val exceptionHandler =
                        CoroutineExceptionHandler { context, throwable ->
                            viewModel.handleAsyncException("executeAsyncObject-1",funName , "$inModelJson", null, throwable, this.callback)
                        }
                    viewModel.scope.launch(Dispatchers.Main + exceptionHandler) {
                        anyCallback(Either.Right(asyncResposne as AsyncResponse<Any>))
                    }
                }
            }

        val intValue = JsCallback.random.nextInt()
        // The lambda is registered before the call so the key already resolves if JavaScript
        // answers during executeVoidFunction.
        JsCallback.callbackRegistry.put(intValue, callback)

        this.args?.forEach {
            Log.v("IN MODEL arguments :", it.toString())
            args.push(it)
        }
        args.push(intValue.toString())
        // The finally releases the V8 array even when executeVoidFunction throws.
        try {
            this.viewModel.jsPage.executeVoidFunction(this.funName, args)
        } finally {
            args.release()
        }
    }
}
