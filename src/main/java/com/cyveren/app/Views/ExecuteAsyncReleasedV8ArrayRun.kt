/*
 * run allocates an empty V8Array on the application's JavaScript runtime and releases it at once,
 * without pushing anything or calling a function.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncReleasedV8ArrayRun(private val model: JSViewModel<*>, private val data: Any, private val args: Array<Any>?, private val funName: String) {
    fun run() {
        V8Array(AndroidApplication.jsRuntime).release()
    }
}
