/*
 * Wraps a parsed AsyncResponse in Either.Right and passes it to the job's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

fun ExecuteAsyncFullPageJob.deliverSuccess(asyncResponse: AsyncResponse<*>) { cb(Either.Right(asyncResponse)) }
