package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

/**
 * Delivers an already-built response to the callback as a success value.
 */
class BaseActivity158_3_1_3(
    private val outer: BaseActivity158_3_1,
    private val asyncResponse: AsyncResponse<*>
) {
    fun invoke() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
