/*
 * Delivers a successful AsyncResponse to the job's cb, wrapped in Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

fun ExecuteAsyncJob.deliverSuccess(asyncResponse: AsyncResponse<*>) { cb(Either.Right(asyncResponse)) }
