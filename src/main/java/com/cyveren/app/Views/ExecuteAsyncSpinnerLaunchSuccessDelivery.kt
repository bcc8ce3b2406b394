/*
 * Final success step, run on the main dispatcher by ExecuteAsyncSpinnerLaunchResultCallback: it
 * passes the decoded AsyncResponse to the request's cb as Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSpinnerLaunchSuccessDelivery(private val owner: ExecuteAsyncSpinnerLaunchResultCallback, private val asyncResponse: AsyncResponse<*>) {
    operator fun invoke () {
            owner.owner.cb(Either.Right(asyncResponse))
    }
 }
