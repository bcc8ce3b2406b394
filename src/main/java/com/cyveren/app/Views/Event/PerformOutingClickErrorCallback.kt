/*
 * When invoked, delivers the stored ErrorResponse as Either.Left to the cb held by the owner's
 * owner.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class PerformOutingClickErrorCallback (val owner: PerformOutingClickInnerLambda, val error: ErrorResponse) {

    operator fun invoke() {
        owner.owner.cb(Either.Left(error))
    }
}
