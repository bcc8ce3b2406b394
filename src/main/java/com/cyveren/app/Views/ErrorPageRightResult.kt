/*
 * Sends an AsyncResponse to the executor's cb as Either.Right; ErrorPageErrorCallback runs it on
 * the main dispatcher.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ErrorPageRightResult(val errorCallback: ErrorPageErrorCallback , val asyncResponse: AsyncResponse<*>) {
    suspend fun execute() {
        errorCallback.executor.cb(Either.Right(asyncResponse))
    }

}
