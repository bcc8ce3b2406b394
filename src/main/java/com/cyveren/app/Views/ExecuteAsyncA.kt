/*
 * Wraps the parameters of a JS async call in a no-argument function whose invocation only shows
 * the activity's global progress bar.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncA(
    private val activity: BaseActivity<*>,
    private val pageVM: JSViewModel<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        showDefaultSpinner()
    }

    private fun showDefaultSpinner() {
        // If canShowDefaultSpinner is false, the progress bar is left untouched and invoke has no
        // visible effect.
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
    }
}
