/*
 * Creates a V8Array on the shared JS runtime, closes it at once and returns null whatever the
 * arguments.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun JSViewModel<*>.executeAsyncClosedV8ArrayNullStringSuspendFun(
    data: Any?,
    args: Array<Any?>,
    funName: String
): String?{

    val promise = V8Array(AndroidApplication.jsRuntime)
    promise.close()

    return null
}
