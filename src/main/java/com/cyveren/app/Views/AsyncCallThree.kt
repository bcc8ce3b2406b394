package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The JS call of AsyncCall: the page, the function and its input, cb for the answer and cbAny for
 * a failure while it is handled.
 */
class AsyncCallThree(val model: JSViewModel<*>,
                     val cb: (Either<*, *>) -> Unit,
                     val funName: String,
                     val inModelJson: Any?,
                     val cbAny: (Any?) -> Unit)
