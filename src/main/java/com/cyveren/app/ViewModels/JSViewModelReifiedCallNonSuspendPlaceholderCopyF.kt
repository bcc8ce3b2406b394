package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

class JSViewModelReifiedCallNonSuspendPlaceholderCopyF(
    private val model: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String,
) {
    fun invokeSuspend() {
        // Allocates its argument array on AndroidApplication.jsRuntime, so this must run on the
        // thread holding that runtime's lock.
        V8Array(AndroidApplication.jsRuntime)
        // Needs the reified type argument T; the compiler regenerates this body at each inlined call site
        throw NullPointerException()
    }
}
