/*
 * Delivers the stored ErrorResponse to cb as Either.Left when run is called.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SportsFeedFragmentLoadOldStoriesErrorCallback(
    private val cb: (Either<ErrorResponse, *>) -> Unit,
    private val error: ErrorResponse
) {
    fun run() {
        cb.invoke(Either.Left(error))
    }
}
