package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity74_3_1_3(
    private val outer: BaseActivity70_3_1,
    private val asyncResponse: AsyncResponse<*>
) {

    /**
     * Wraps the response as a success and passes it to cb.
     */
    fun run() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
