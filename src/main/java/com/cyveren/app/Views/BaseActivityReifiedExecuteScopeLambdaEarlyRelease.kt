package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of the `execute` call into the js engine.
 */
inline fun <reified T> JSViewModel<*>.executeInlinedEarlyRelease(funName: String,
                                                   data: Any?,
                                                   args: Array<Any?>): suspend CoroutineScope.() -> Unit = {
    /**
     * The args to be passed into the js engine.
     */
    val jsCallArray = V8Array(AndroidApplication.jsRuntime)
    jsCallArray.release()
    execute<Any?, T>(funName, data, args)
}
