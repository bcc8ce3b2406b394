/*
 * Delivers a JS-reported error, unchanged and wrapped in Either.Left, to the invoker's typed
 * callback.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncErrorResult(
    private val outer: ExecuteAsyncCallback,
    private val error: ErrorResponse,
) {
    fun execute() {
        outer.outer.cb(Either.Left(error))
    }
}
