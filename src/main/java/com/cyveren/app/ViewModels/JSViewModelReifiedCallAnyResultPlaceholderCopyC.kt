package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

/**
 * Holds the view model, payload, call arguments and JS function name for one suspended call.
 */
class JSViewModelReifiedCallAnyResultPlaceholderCopyC(
        private val viewModel: JSViewModel<*>,
        private val data: Any?,
        private val args: Array<Any?>,
        private val funName: String,
) {
    suspend fun invokeSuspend(): Any? {
        V8Array(AndroidApplication.jsRuntime)
        // The steps that depend on the reified type only exist where the caller is inlined.
        throw NullPointerException()
    }
}
