/*
 * Reports uncaught exceptions with the tag executeAsync-1 and passes the output JSON as well as
 * the input, reading the other fields from the owner's coroutine.
 */
package com.cyveren.app.Views

import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOutputExceptionHandler(
        private val owner: ExecuteAsyncErrorCallback,
        private val outModelJson: String?) : CoroutineExceptionHandler by CoroutineExceptionHandler({
    _, exception ->
    with(owner.coroutine) {
        model.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
    }
})
