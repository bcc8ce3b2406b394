/*
 * Wraps an error in Either.Left and hands it to the owner's owner's callback, if that callback is
 * set.
 */
package com.cyveren.app.Views.Profile

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncErrorCoroutine(private val owner: ExecuteAsyncCallback, private val error: ErrorResponse) {
    fun run() {
        owner.owner.cb?.invoke(Either.Left(error))
    }
}
