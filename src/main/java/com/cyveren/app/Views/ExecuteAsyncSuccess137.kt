package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccess137 (private val outer: ExecuteAsyncError137, private val asyncResponse: AsyncResponse<*>) {
    suspend fun execute () {
        // Runs on the main dispatcher, as launched by ExecuteAsyncError137.
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
