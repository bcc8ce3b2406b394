/*
 * Passes the stored ErrorResponse, wrapped as Either.Left, to the callback reached through
 * outer.outer when run is called.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ErrorDispatch(private val outer: ExecuteAsyncErrorHandler, private val error: ErrorResponse) {
    fun run() {
        @Suppress("UNCHECKED_CAST")
        outer.outer.cb(Either.Left(error))
    }
}
