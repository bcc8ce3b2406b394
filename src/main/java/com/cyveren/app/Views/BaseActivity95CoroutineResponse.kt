package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity95CoroutineResponse(private val coroutine: BaseActivity95Coroutine, private val asyncResponse: AsyncResponse<*>) {
    /**
     * Success path only; errors reach cb directly from the callback.
     */
    fun execute() {
        coroutine.cb(Either.Right(asyncResponse))
    }
}
