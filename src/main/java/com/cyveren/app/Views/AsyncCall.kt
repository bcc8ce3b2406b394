package com.cyveren.app.Views

import com.cyveren.app.Models.Either

/**
 * An executeAsync of the activity's page: AsyncCallResultHandler hands its result to the activity's
 * handleAsyncResponse with cb and isErrorFullPage.
 */
class AsyncCall(val model: BaseActivity<*>,
                val cb: ((Either<*, *>) -> Unit)?,
                val isErrorFullPage: Boolean)
