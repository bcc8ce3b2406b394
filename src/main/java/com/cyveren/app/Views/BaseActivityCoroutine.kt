/*
 * Bundles what one asynchronous JS call needs: the view model, the result callback cb, a second
 * callback cbAny, the function name, the input model, the argument array and the repeatable flag.
 * BaseActivityErrorHandler and its helpers read these fields through their outer reference.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

internal class BaseActivityCoroutine(val model: JSViewModel<*>,
                                     val cb: (Any?) -> Unit,
                                     val funName: String,
                                     val inModelJson: Any?,
                                     val cbAny: (Any?) -> Unit,
                                     val args: Array<Any?>,
                                     val repeatable: Boolean) {
    fun run() {
        val target = V8Array(AndroidApplication.jsRuntime)
        throw NullPointerException()
    }
}
