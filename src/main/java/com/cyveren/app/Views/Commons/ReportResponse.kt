/*
 * Delivers a successful party dance response to the call's callback, wrapped as a Right value.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.PartyDance

fun reportResponse(scope: AsyncCallScope, asyncResponse: AsyncResponse<PartyDance>) {
            scope.call.cb( Either.Right(asyncResponse))
}
