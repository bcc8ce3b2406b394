/*
 * Calls a void JS function with a V8 argument array that carries no callback id, so no reply comes
 * back.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteVoidEmptyArgsCall(
    private val vm: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String
) {
    fun execute() {
        val jsArguments = V8Array(AndroidApplication.jsRuntime)
        // A null data adds no slot, so args then start at index zero.
        data?.let { jsArguments.push(vm.serInModel(it)) }
        args.forEach { jsArguments.push(it) }
        try {
            vm.jsPage.executeVoidFunction(funName, jsArguments)
        } finally {
            // Runs in finally, so the native array is freed even when the JS call throws.
            jsArguments.release()
        }
    }
}
