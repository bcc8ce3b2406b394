/*
 * Delivers a placeholder call's success to the shared block's callback.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class JSViewModelExecuteAsyncPlaceholderSuccess(val errorHandler: JSViewModelExecuteAsyncPlaceholderResultCallback, val asyncResponse: AsyncResponse<*>) {
    fun run(){
        // Wraps the response as Either.Right.
        errorHandler.block.cb(Either.Right(asyncResponse))
    }
}
