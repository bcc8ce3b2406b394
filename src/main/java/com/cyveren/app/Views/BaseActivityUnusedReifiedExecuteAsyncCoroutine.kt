/*
 * Captures an async JS call: model, cb taking Either<ErrorResponse, Any?>, function name and
 * input, cbAny, args and repeatable; run creates a V8Array on AndroidApplication.jsRuntime, then
 * throws UnsupportedOperationException to every caller.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityUnusedReifiedExecuteAsyncCoroutine(private val model: JSViewModel<*>, private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Any?) -> Unit,
    private val args: Array<Any?>,
    private val repeatable: Boolean) {

    fun run() {

        V8Array(AndroidApplication.jsRuntime)
        // the result type is reified and only known where this body is inlined
        throw UnsupportedOperationException()
    }
}
