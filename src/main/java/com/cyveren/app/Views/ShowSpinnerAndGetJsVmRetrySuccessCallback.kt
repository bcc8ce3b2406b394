/*
 * Ends a successful retry-path call. Launched on the main dispatcher, it passes the AsyncResponse
 * to the execution's cb as Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ShowSpinnerAndGetJsVmRetrySuccessCallback(private val errorCallback: ShowSpinnerAndGetJsVmRetryErrorCallback, private val asyncResponse: AsyncResponse<*>) {
    fun run() {
        val execution = this.errorCallback.execution
        execution.cb(Either.Right(asyncResponse))
    }
}
