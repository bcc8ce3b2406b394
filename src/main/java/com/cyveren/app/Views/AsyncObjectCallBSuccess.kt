/*
 * Hands the completed AsyncResponse to the task's callback as Either.Right, inside the
 * main-dispatcher coroutine that AsyncObjectCallBErrorHandler launches.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncObjectCallBSuccess(private val task: AsyncObjectCallB,
                              private val response: AsyncResponse<*>) {

    fun run() {
        task.cb(Either.Right(response))
    }
}
