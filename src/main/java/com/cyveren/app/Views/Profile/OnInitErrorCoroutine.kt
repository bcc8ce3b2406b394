/*
 * Passes the JavaScript error as Either.Left to the load coroutine's cb, and does nothing when cb
 * is null.
 */
package com.cyveren.app.Views.Profile

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class OnInitErrorCoroutine(private val owner: OnInitLoadCallback,
                                       private val error: ErrorResponse) {
    fun run() {
        owner.owner.cb?.invoke(Either.Left(error))
    }
}
