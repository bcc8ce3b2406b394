/*
 * Last step of the string-reply path: run wraps the AsyncResponse as Either.Right and hands it to
 * cb, reached through the error handler; if cb is null, the safe call does nothing.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccess (outer: ExecuteAsyncErrorHandler, asyncResponse: AsyncResponse<*>) {
    val outer : ExecuteAsyncErrorHandler
    val asyncResponse : AsyncResponse<*>
    init {
        this.outer = outer
        this.asyncResponse = asyncResponse
    }
    fun run ()  {
        outer.cb?.invoke(Either.Right(asyncResponse))
    }
}
