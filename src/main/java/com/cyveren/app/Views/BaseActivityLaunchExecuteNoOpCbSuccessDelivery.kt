/*
 * Delivers a successful JS result. run wraps the stored AsyncResponse in Either.Right and passes
 * it to the request's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityLaunchExecuteNoOpCbSuccessDelivery(private val execute: BaseActivityLaunchExecuteNoOpCbRequest, private val asyncResponse: AsyncResponse<*>) {
    fun run() {
        execute.cb.invoke(Either.Right(asyncResponse))
    }
}
