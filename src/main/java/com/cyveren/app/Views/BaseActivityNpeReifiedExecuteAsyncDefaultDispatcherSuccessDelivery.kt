/*
 * Success delivery for the Default-dispatcher flow. Invoking it passes the stored AsyncResponse to
 * the call's cb as Either.Right, reached through outer.outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityNpeReifiedExecuteAsyncDefaultDispatcherSuccessDelivery(
        val outer: BaseActivityNpeReifiedExecuteAsyncDefaultDispatcherResultCallback,
        val asyncResponse: AsyncResponse<*>) {
    operator fun invoke() = outer.outer.cb.invoke(Either.Right(asyncResponse))
}
