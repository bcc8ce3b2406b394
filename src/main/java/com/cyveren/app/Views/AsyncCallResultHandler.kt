/*
 * Turns each Either result into a call to the task model's handleAsyncResponse, passing the task's
 * isErrorFullPage flag and callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class AsyncCallResultHandler(private val task: AsyncCall) : Function1<Either<*, *>, Unit> {

    override fun invoke(res: Either<*, *>) {
        task.model.handleAsyncResponse(task.isErrorFullPage, res, task.cb as ((Either<ErrorResponse, Any>) -> Unit)?)
    }
}
