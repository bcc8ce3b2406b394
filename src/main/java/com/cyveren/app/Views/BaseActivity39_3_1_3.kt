package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity39_3_1_3(private val parent: BaseActivity39_3_1, private val asyncResponse: AsyncResponse<*>) {
    fun invokeSuspend() {
                // Either.Right is the success side, since Left carries ErrorResponse.
                parent.parent.cb(Either.Right(asyncResponse))
    }
}
