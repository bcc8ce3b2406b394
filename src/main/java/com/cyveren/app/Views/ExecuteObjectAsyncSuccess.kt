/*
 * run delivers the wrapped object reply as Either.Right to the cb of the ExecuteObjectAsync
 * reached through outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteObjectAsyncSuccess (outer : ExecuteObjectAsyncErrorHandler, asyncResponse : AsyncResponse<*>) {
    val outer = outer
    val asyncResponse = asyncResponse
    fun run ()  {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
