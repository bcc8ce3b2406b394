package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityDataArgsReifiedCallPlaceholder(
    private val model: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String) {

    fun run() {
        // Builds a V8Array on the shared jsRuntime, then always throws, so run() never returns
        // normally.
        V8Array(AndroidApplication.jsRuntime)
        // the result type is reified and only known where this body is inlined
        throw UnsupportedOperationException()
    }
}
