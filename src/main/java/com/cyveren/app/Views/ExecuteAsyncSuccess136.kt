package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccess136 (private val outer: ExecuteAsyncError136, private val asyncResponse: AsyncResponse<*>) {
    suspend fun execute () {
        // Runs on the main dispatcher, as launched by ExecuteAsyncError136.
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
