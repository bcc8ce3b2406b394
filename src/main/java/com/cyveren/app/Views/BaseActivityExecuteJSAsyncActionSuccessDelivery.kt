/*
 * Wraps a successful AsyncResponse in Either.Right and passes it to the cb held by the result
 * callback's request.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

open class BaseActivityExecuteJSAsyncActionSuccessDelivery(private val errorHandler: BaseActivityExecuteJSAsyncActionResultCallback,private val asyncResponse: AsyncResponse<*>){
    fun execute(){
        errorHandler.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
