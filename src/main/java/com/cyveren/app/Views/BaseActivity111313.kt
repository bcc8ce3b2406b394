package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class BaseActivity111313(private val parent: BaseActivity11131, private val asyncResponse: AsyncResponse<*>) {

    /**
     * Delivers the parsed response to the original caller's cb as a success.
     */
    suspend operator fun invoke() {
        parent.parent.cb(Either.Right(asyncResponse))
    }
}
