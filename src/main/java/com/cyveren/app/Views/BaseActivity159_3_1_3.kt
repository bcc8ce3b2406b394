package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity159_3_1_3(
    private val outer: BaseActivity159_3_1,
    private val asyncResponse: AsyncResponse<*>
) {
    /**
     * Delivers an already-built response to the callback as a success value.
     */
    fun invoke() {
        outer.outer.cb(Either.Right(asyncResponse))
    }

}
