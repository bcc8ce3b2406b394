/*
 * Passes each async result, Left or Right, on to activity.handleAsyncResponse with the owner
 * task's isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either

internal class BaseActivityEitherCbExecuteAsyncResponseCallbackCopyA(private val owner: BaseActivityEitherCbExecuteAsyncTaskCopyA): ((Either<*, *>) -> Unit)  {
    override fun invoke(res: Either<*, *>) {
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, owner.cb)
    }
}
