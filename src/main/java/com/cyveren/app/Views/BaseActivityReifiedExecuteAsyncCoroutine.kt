package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Fields are public so the error and exception handlers can read the callbacks, name and input
 * from this instance.
 */
class BaseActivityReifiedExecuteAsyncCoroutine(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean) {

    fun run() {

        V8Array(AndroidApplication.jsRuntime)
        // the result type is reified and only known where this body is inlined
        throw UnsupportedOperationException()
    }
}
