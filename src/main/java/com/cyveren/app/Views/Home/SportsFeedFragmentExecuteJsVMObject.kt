/*
 * Invokes funName on the view model's JavaScript page with data first and then each of args as
 * arguments, and wraps the returned object in a new String-typed JSViewModel.
 */
package com.cyveren.app.Views.Home

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class SportsFeedFragmentExecuteJsVMObject(
    private val viewModel: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val funName: String
) {
    fun run(): JSViewModel<String> {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
        v8Array.push(data)
        args?.forEach { v8Array.push(it) }
        val vw = try {
            viewModel.jsPage.executeObjectFunction(funName, v8Array)
        } finally {
            // Released in finally so the native V8 array is freed even when the call throws.
            v8Array.release()
        }
        val outViewModel = JSViewModel<String>()
        outViewModel.modelClazzName = String::class.java.simpleName
        outViewModel.jsPage = vw
        return outViewModel
    }
}
