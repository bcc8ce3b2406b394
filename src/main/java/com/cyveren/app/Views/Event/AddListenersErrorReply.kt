/*
 * Holds an error for a call stage; each read of run passes it again, as Either.Left, to
 * stage.call.cb.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AddListenersErrorReply(private val stage: AddListenersCallStage, private val error: ErrorResponse) {
    val run: Any? get() = stage.call.cb(Either.Left(error))
}
