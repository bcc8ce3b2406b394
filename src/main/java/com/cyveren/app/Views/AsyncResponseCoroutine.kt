package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncResponseCoroutine(private val callback: ExecuteAsyncErrorCallback, private val asyncResponse: AsyncResponse<*>) {
    fun run() {
        // Delivers the response to the coroutine's callback as Either.Right, the success side.
        callback.coroutine.cb.invoke(Either.Right(asyncResponse))
    }

}
