package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.internal.Lambda

internal class BaseActivity1131(private val parent: BaseActivity113) :
    Lambda(1), Function1<Either<ErrorResponse, Any>, Unit> {
    override fun invoke(res: Either<ErrorResponse, Any>) {
        // handleAsyncResponse takes a callback over non-null Any, so the stored cb is viewed with
        // that type.
        val cb = parent.cb as (Either<ErrorResponse, Any>) -> Unit
        parent.viewModel.handleAsyncResponse(
            parent.isErrorFullPage,
            res,
            cb
        )
    }
}
