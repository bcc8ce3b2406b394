/*
 * Hands a stored ErrorResponse to the stage's cb as Either.Left when run is called.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class LoadOldMessagesErrorNotifier(private val outer: LoadOldMessagesStage, private val error: ErrorResponse) {
    fun run() {
        with(outer) { cb(Either.Left(error)) }
    }
}
