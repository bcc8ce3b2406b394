/*
 * Delivers a successful AsyncResponse as Either.Right to the cb of the request behind the result
 * callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityLaunchAsyncHandledResponseSuccessDelivery (parent: BaseActivityLaunchAsyncHandledResponseResultCallback, private val asyncResponse: AsyncResponse<*>){
    private val parent = parent

   fun invokeSuspend(){

        parent.parent.cb.invoke(Either.Right(asyncResponse))

    }
}
