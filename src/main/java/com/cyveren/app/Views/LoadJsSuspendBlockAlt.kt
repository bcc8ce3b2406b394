package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadJsSuspendBlockAlt(
    private val viewModel: JSViewModel,
    private val cb: (Any?) -> Unit,
    private val funName: String,
    private val inModelJson: Any?, private val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>, private val repeatable: Boolean
) {

    operator fun invoke(
    ) {
            // The JS executeAsync arguments are in a fixed order: function name first, then input
            // JSON.
            val arg = V8Array(AndroidApplication.jsRuntime)
            arg.push(funName)
            // A null or non-String input throws here, before anything is queued.
            arg.push(inModelJson as String)
            // Any bridge exception is reported to cb as an invalid funName error. The exception
            // itself is dropped.
            val exceptionsCb: (Exception) -> Unit = { ex: Exception ->
                viewModel.scope.launch(Dispatchers.Main){
                    cb(AsyncResponse(errors = arrayOf("Invalid funName: $funName"), data = null))
                }
            }
            // Every outcome reaches cb on the main dispatcher. The tag reads, for example,
            // "Async-true".
            JsCallback.executeAsyncFromString(
                "executeAsync",
                viewModel.commandsQueue, viewModel.getCallCounter(),
                arg,
                viewModel.actionsContext,
                { res ->
                    viewModel.scope.launch(Dispatchers.Main){
                        cb(res)
                    }
                },
                { err ->
                    viewModel.scope.launch(Dispatchers.Main){
                        cb(AsyncResponse(errors = arrayOf(err.toString()), data = null))
                    }
                },
                exceptionsCb,
                "Async-$repeatable",
                this.viewModel.memoryHelper
            )

    }

}
