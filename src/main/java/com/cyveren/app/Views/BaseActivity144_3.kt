package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Holds the state that the nested callbacks read back through their parent reference: cb, funName,
 * args and viewModel.
 */
class BaseActivity144_3 constructor(viewModel: JSViewModel, cb: (Either<ErrorResponse, Any?>) -> Unit, funName: String, inModelJson: Any?, cbAny: (Any) -> Unit, args: Array<Any?>, repeatable: Boolean) {
    var viewModel = viewModel
    val cb=cb
    val funName = funName
    val inModelJson=inModelJson
    val cbAny = cbAny
    val args=args
    val repeatable=repeatable
    fun invokeSuspend() {

        val v8Array = V8Array(AndroidApplication.jsRuntime)
        // The argument array starts with null data, and the callbacks are appended afterwards.
        JsCallback.addV8ArrayArguments(v8Array, null)
        val errorCallback =
            GeneratedFunction1(runtime = AndroidApplication.jsRuntime,
                definition =
                BaseActivity144_3_1(

                    this
                )
            )

                // Two slots are allocated, but only slot 0 is filled; slot 1 stays null.
                val objects = arrayOfNulls<JsPromiseCallback>(2).apply {
                    this[0] = errorCallback
                }
                CompileJSUtills.addCallbacksToArguments(objects, v8Array)

    }
}
