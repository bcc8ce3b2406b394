/*
 * Routes each Either result and the wrapped callback to the activity's handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncObjectCallback(private val activity:BaseActivity<*>,private val cb: (Either<ErrorResponse, Any>) -> Unit): (Either<ErrorResponse, Any>) -> Unit
{
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // Object results always go with the full-page error flag set to false.
        activity.handleAsyncResponse(false,res,cb)
    }
}
