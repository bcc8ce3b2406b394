package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity84Part3ResponseCoroutine(
    private val parent: BaseActivity84Part3Callback,
    private val asyncResponse: AsyncResponse<*>
) {
    /**
     * Launched on Main, so a throw from cb reaches BaseActivity84Part3ExceptionHandler.
     */
    fun run() {
       parent.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
