/*
 * Serves as the result callback for executeAsync, forwarding each Either result to the activity's
 * handleAsyncResponse with the block's isErrorFullPage flag and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncAltStartBlockResponseHandler(
	private val outer: ExecuteAsyncAltStartBlock
) : (Either<ErrorResponse, Any>) -> Unit {
	private val activity: BaseActivity<*>
		get() = outer.activity

	private val isErrorFullPage: Boolean
		get() = outer.isErrorFullPage

	override fun invoke(res: Either<ErrorResponse, Any>) {
		// cb is cast so that handleAsyncResponse can call it with the Either directly.
		activity.handleAsyncResponse(
			isErrorFullPage,
			res,
			outer.cb as (Either<ErrorResponse, Any>) -> Unit
		)
	}
}
