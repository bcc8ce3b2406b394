/*
 * Wraps a result callback so that each Either result goes through the activity's
 * handleAsyncResponse, with the flag true, instead of directly to cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Implements the function type itself, so an instance can be passed anywhere a plain result
 * callback is expected.
 */
internal class ExecuteAsyncListCallback(private val baseActivity: BaseActivity<*>,
                                        private val cb: (Either<ErrorResponse, Any>) -> Unit) : (Either<ErrorResponse, Any>) -> Unit {

    override fun invoke(p1: Either<ErrorResponse, Any>) {
        baseActivity.handleAsyncResponse(true, p1, cb)
    }
}
