/*
 * Hands the AsyncResponse, wrapped as Either.Right, to the cb of the result callback's coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityReifiedExecuteAsyncRightResponse(private val errorHandler: BaseActivityReifiedExecuteAsyncResultCallback, private val asyncResponse: AsyncResponse<*>) {

    fun run() {

        errorHandler.coroutine.cb(Either.Right(asyncResponse))
    }
}
