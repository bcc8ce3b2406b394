/*
 * Starts a JavaScript call from the activity on the UI thread, showing the global spinner first if
 * allowed. It then runs executeAsync and passes each result, along with cb and isErrorFullPage, to
 * handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

inline fun <reified T, reified R> BaseActivity<*>.runMethod(
        funName: String,
        data: Any?,
        args: Array<Any?> = arrayOf(),
        repeatable: Boolean = true,
        noinline cb: ((Any?) -> Any?)? = null,
        isErrorFullPage: Boolean = false
) {
    runOnUiThread {
        if (canShowDefaultSpinner) globalProgressBar.showProgress()
        vm.jsVM.executeAsync<T, R>(funName, data as T?, args, repeatable) { res ->
            // A missing callback is replaced by a no-op before the cast
            @Suppress("UNCHECKED_CAST")
            handleAsyncResponse(isErrorFullPage, res, (cb ?: {}) as (Either<ErrorResponse, Any>) -> Unit)
        }
    }
}
