/*
 * Wraps a successful async response as Right and passes it to the callback of the handler's task.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityAnyCbSpinnerTaskSuccessDelivery(private val handler:BaseActivityAnyCbSpinnerTaskResultCallback, private val asyncResponse: AsyncResponse<*>) {

    fun execute(){
        handler.task.cb(Either.Right(this.asyncResponse))
    }
}
