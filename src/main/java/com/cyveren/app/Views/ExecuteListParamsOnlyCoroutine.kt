/*
 * Calls a JS page function only for its effect: builds a V8 argument array from the serialized
 * data followed by args, runs the function, then releases the array.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteListParamsOnlyCoroutine(
    private val vm: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any>,
    private val funName: String
) {
    fun invokeSuspend() {
        V8Array(AndroidApplication.jsRuntime).apply {

            // data is pushed before args, so its entries come first in the array.
            data?.let { push(vm.serInModel(it)) }

            args.forEach { push(it) }

            try {
                // No value comes back to the caller.
                vm.jsPage.executeVoidFunction(funName, this)
            } finally {
                // close runs even when the call throws, so the native array is released.
                close()
            }
        }
    }
}
