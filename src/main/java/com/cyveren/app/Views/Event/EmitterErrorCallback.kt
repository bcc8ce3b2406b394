/*
 * Invoking it passes the stored error as Either.Left to the callback reached through
 * owner.owner.cb.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class EmitterErrorCallback(private val owner: EmitterHolder, private val error: ErrorResponse) {
    operator fun invoke() {
        owner.owner.cb.invoke(Either.Left(error))
    }
}
