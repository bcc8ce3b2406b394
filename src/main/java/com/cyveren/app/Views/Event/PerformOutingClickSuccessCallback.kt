/*
 * When invoked, delivers the stored AsyncResponse as Either.Right to the cb held by the owner's
 * owner.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class PerformOutingClickSuccessCallback (val owner: PerformOutingClickInnerLambda, val asyncResponse: AsyncResponse<String>
) {

    operator fun invoke() {
        owner.owner.cb(Either.Right(asyncResponse))
    }
}
