/*
 * Delivers a parsed AsyncResponse to the originating ExecuteAsyncCoroutine's cb as Either.Right,
 * the success side.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ResponseCoroutine(private val handler: ResponseErrorHandler, private val asyncResponse: AsyncResponse<*>) {
    fun execute() {
        handler.coroutine.cb(Either.Right(asyncResponse))
    }
}
