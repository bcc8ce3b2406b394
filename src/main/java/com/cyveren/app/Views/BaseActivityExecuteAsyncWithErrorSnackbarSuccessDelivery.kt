package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityExecuteAsyncWithErrorSnackbarSuccessDelivery(
    private val parent: BaseActivityExecuteAsyncWithErrorSnackbarResultCallback,
    private val asyncResponse: AsyncResponse<*>
) {
    /**
     * Launched on Main, so a throw from cb reaches BaseActivityExecuteAsyncWithErrorSnackbarDeliveryExceptionHandler.
     */
    fun run() {
       parent.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
