/*
 * Creates an empty V8Array on the application's JS runtime and releases it at once, pushing
 * nothing and calling no JS function.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityReleasedV8ArrayPublicArgsRun(val viewModel: JSViewModel<*>, val data: Any?, val args: Array<Any?>, val funName: String) {

    fun run() {
        // The array uses the shared AndroidApplication.jsRuntime, not viewModel.jsVM.
        val v8arr = V8Array(AndroidApplication.jsRuntime)
        v8arr.release()
    }

}
