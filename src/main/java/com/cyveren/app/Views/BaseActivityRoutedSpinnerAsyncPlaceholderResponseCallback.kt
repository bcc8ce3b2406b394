/*
 * Sends each Either to the activity's handleAsyncResponse with the placeholder's isErrorFullPage
 * flag. It casts the placeholder's nullable cb to the non-null Either signature; the Suppress
 * annotation silences that cast's warning.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityRoutedSpinnerAsyncPlaceholderResponseCallback(private val outer: BaseActivityRoutedSpinnerAsyncPlaceholder) : (Either<ErrorResponse?, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse?, Any?>) {
        @Suppress("UNCHECKED_CAST")
        outer.activity.handleAsyncResponse(outer.isErrorFullPage, res, outer.cb as (Either<ErrorResponse, Any>) -> Unit)
    }
}
