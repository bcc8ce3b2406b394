package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncStringArgsSuccess (private val outer: ExecuteAsyncStringArgsResultCallback, private val asyncResponse: AsyncResponse<*>) {
    suspend fun execute () {
        // Runs on the main dispatcher, as launched by ExecuteAsyncStringArgsResultCallback.
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
