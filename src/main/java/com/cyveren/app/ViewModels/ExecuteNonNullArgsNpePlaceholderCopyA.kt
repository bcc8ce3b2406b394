package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

/**
 * Holds the inputs for one JS call named funName. args must not be null here.
 */
class ExecuteNonNullArgsNpePlaceholderCopyA(val viewModel: JSViewModel<*>, val payload: Any?, val args: Array<Any?>, val funName: String) {
    // The actual call is inlined at the call site; this body only fails.
    fun run() {
        val runtime = AndroidApplication.jsRuntime
        V8Array(runtime)
        throw NullPointerException()
    }
}
