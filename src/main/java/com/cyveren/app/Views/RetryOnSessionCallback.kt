/*
 * A retry action that works like ErrorPageCallback but runs through the application's session view
 * model and passes outType along; each call shows the spinner when allowed and reruns funName.
 */
package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class RetryOnSessionCallback(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((data: Any?) -> Unit)?,
    private val isErrorFullPage: Boolean,
    private val outType: Type,
) : () -> Unit {
    override fun invoke() {
        start()
    }

    fun start() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // If there is no session view model, sessionVm!! throws; the lambda wraps cb, so a null cb
        // becomes a consumer that does nothing.
        AndroidApplication.sessionVm!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
            outType
        ) { res -> activity.handleAsyncResponse(isErrorFullPage, res, { r: Either<ErrorResponse, Any> -> cb?.invoke(r) }) }
    }
}
