package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

public class PlainResponseHandler(private val owner: PlainSetup) : (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, Any?>){
        // A null owner.cb stays null. Generic types are erased, so only the function type is
        // checked.
        val cb = owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?
                owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, cb)
    }
}
