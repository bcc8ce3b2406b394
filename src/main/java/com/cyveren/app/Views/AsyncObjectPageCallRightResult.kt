/*
 * Delivers a successful page-call result: run wraps asyncResponse, which may be null, in
 * Either.Right and hands it to the job's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncObjectPageCallRightResult(private val callback: AsyncObjectPageCallResultCallback, private val asyncResponse: AsyncResponse<*>?) {
    fun run() {
        callback.job.cb.invoke(
            Either.Right(
                asyncResponse
            )
        )
    }

}
