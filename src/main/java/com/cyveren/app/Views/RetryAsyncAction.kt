/*
 * Zero-argument action on a BaseActivity that, when run, shows the activity's global progress bar
 * if the default spinner is allowed.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either

class RetryAsyncAction(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any?>,
    private val repeatable: Boolean,
    val cb: ((Either<*, *>) -> Unit)?,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // The !! throws NullPointerException when jsVM is null.
        activity.vm.jsVM!!
    }
}
