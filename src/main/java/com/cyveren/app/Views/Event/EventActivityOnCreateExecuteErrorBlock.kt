/*
 * Wraps the stored ErrorResponse in Either.Left and passes it to the callback on invoke.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

// execute error block
class EventActivityOnCreateExecuteErrorBlock(private val cb: (Any?) -> Unit,private val error : ErrorResponse ) {
    fun invoke() {
        cb(Either.Left(error))
    }
}
