/*
 * Sends an AsyncResponse to the outer coroutine's cb as Either.Right; deliver does nothing when cb
 * is null.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

open class SnackbarRightDelivery(
        private val owner: SnackbarErrorCallback,
        private val asyncResponse: AsyncResponse<*>) {
    open fun deliver() = owner.outer.cb?.invoke(Either.Right(asyncResponse))
}
