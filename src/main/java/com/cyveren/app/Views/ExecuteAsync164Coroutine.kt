package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Holds the model, callbacks and call details that the error and success paths read through the
 * coroutine property.
 */
class ExecuteAsync164Coroutine(
    val model: JSViewModel,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any>?,
    val repeatable: Boolean
) {
    fun run() {
        V8Array(AndroidApplication.jsRuntime)
    }
}
