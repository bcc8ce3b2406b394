/*
 * Routes each Either result from the JS call into the activity's handleAsyncResponse, with the
 * parent action's isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityLaunchAsyncHandledResponseCallback (parent: BaseActivityLaunchAsyncHandledResponseAction): Function1<Either<ErrorResponse, Any?>, Unit>{
    val parent=parent
    override fun invoke(p1: Either<ErrorResponse, Any?>) {
        // A null cb throws TypeCastException here and never reaches handleAsyncResponse.
        parent
            .activity
            .handleAsyncResponse(parent.isErrorFullPage, p1, parent.cb ?: throw TypeCastException("null cannot be cast to non-null type (com.cyveren.app.Models.Either<com.cyveren.app.Models.ErrorResponse, kotlin.Any>) -> kotlin.Unit"))
    }
}
