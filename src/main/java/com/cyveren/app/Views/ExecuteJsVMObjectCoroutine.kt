/*
 * Calls a JS page function that returns an object and wraps that object in a new, initialized
 * JSViewModel. The serialized input and each arg are pushed into a V8 array, which is closed after
 * the call.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteJsVMObjectCoroutine(
    private val vm: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any>,
    private val funName: String
) {

    fun invokeSuspend(): JSViewModel<Any> {
        val params = V8Array(AndroidApplication.jsRuntime).apply {

            // A null serialized input is skipped, so the args then start at the first position.
            vm.serInModel(data)?.let { push(it) }

            args.forEach { push(it) }

        }
        // The page object that the function returns becomes a JSViewModel of its own.
        val page = try {
            vm.jsPage.executeObjectFunction(funName, params)
        } finally {
            params.close()
        }
        return JSViewModel<Any>().apply { onInit<Any>(page) }
    }
}
