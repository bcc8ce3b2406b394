package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncStringArgsInlineHandlerSuccess (private val outer: ExecuteAsyncStringArgsInlineHandlerResultCallback, private val asyncResponse: AsyncResponse<*>) {
    suspend fun execute () {
        // Runs on the main dispatcher, as launched by ExecuteAsyncStringArgsInlineHandlerResultCallback.
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
