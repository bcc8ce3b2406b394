/*
 * Wraps a result callback so each Either result is forwarded to the owning activity.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncListCallback(private val activity:BaseActivity<*>,private val cb: (Either<ErrorResponse, Any>) -> Unit,private val isErrorFullPage:Boolean): (Either<ErrorResponse, Any>) -> Unit
{
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // Sends the flag fixed at construction and the original callback with each result.
        activity.handleAsyncResponse(isErrorFullPage,res,cb)
    }

}
