/*
 * Allocates an empty V8Array in the application's JS runtime and releases it straight away.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun JSViewModel<*>.executeAsyncReleasedV8ArraySuspendFun(
    data: Any?,
    args: Array<Any?>,
    funName: String
) {
    val promise = V8Array(AndroidApplication.jsRuntime)
    promise.release()
}
