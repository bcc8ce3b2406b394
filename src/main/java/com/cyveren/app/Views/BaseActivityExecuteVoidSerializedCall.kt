/*
 * Runs a JS page function without waiting for a result: data is serialized with serInModel, args
 * follow, and no callback id is added.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteVoidSerializedCall(
    private val viewModel: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val funName: String
) {

    fun invoke() {
        // Unlike the async paths, data is always wrapped, with no JSON validity check.
        val inputModel = V8Array(AndroidApplication.jsRuntime).also { if (data != null) it.push(viewModel.serInModel(data)) }
        // A null args array adds nothing, so only the serialized data, if there is any, is passed.
        args?.forEach { inputModel.push(it) }

        try {
            viewModel.jsPage.executeVoidFunction(funName, inputModel)
        } finally {
            // Released in finally so the native array is freed even when the call throws.
            inputModel.release()
        }
    }

}
