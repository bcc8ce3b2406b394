/*
 * Holds the JS view model, two callbacks, function name, input model, argument array and repeat
 * flag; BaseActivityNullableAnyCbSpinnerTaskResultCallback reads model, cb and funName through
 * outer.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityNullableAnyCbSpinnerTaskRequest (
    val model: JSViewModel<*>,
    val cb: (Any?) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>,
    private val repeatable: Boolean
) {
    fun run() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
    }
}
