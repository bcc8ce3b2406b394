/*
 * Completes a read task successfully by wrapping the async response as Right and passing it to the
 * task's typed callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityAnyCbSpinnerJsVmReadTaskSuccessDelivery (private val handler:BaseActivityAnyCbSpinnerJsVmReadTaskResultCallback, private val asyncResponse: AsyncResponse<*>) {

    fun execute(){
        handler.task.cb(Either.Right(this.asyncResponse))
    }
}
