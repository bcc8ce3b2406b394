/*
 * Suspending success delivery. run passes the stored AsyncResponse to the call's cb as
 * Either.Right, reaching the call state through the result callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityNpeReifiedExecuteAsyncRightResponseCopyA(private val errorHandler: BaseActivityNpeReifiedExecuteAsyncResultCallback, private val asyncResponse: AsyncResponse<*>) {
    suspend fun run() {
        this.errorHandler.coroutine.cb(Either.Right(asyncResponse));
    }
}
