/*
 * Wraps asyncResponse as Either.Right and passes it to the cb reached through parent.parent of the
 * object result callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class BaseActivityExecuteAsyncObjectSuccessDelivery(private val parent: BaseActivityExecuteAsyncObjectResultCallback, private val asyncResponse: AsyncResponse<*>) {

    suspend operator fun invoke() {
        parent.parent.cb(
            Either.Right(
                asyncResponse
            )
        )
    }
}
