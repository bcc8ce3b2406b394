/*
 * Invoking it passes the stored comment response as Either.Right to owner.owner.cb, matching
 * EmitterErrorCallback's Left path.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.OneComment

class EmitterSuccessCallback(private val owner: EmitterHolder, private val asyncResponse: AsyncResponse<OneComment>) {
    operator fun invoke() {
        owner.owner.cb.invoke( Either.Right(asyncResponse) )
    }
}
