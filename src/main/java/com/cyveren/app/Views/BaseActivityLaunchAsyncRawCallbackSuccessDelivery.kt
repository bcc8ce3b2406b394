/*
 * Hands a successful AsyncResponse as Either.Right straight to the raw request's cb, without going
 * through handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityLaunchAsyncRawCallbackSuccessDelivery (parent: BaseActivityLaunchAsyncRawCallbackResultCallback, private val asyncResponse: AsyncResponse<*>){
    private val parent = parent

   fun invokeSuspend(){

        parent.parent.cb.invoke(Either.Right(asyncResponse))

    }
}
