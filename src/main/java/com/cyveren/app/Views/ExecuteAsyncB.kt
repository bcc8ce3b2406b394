/*
 * Holds the parameters of a JS async call, and invoking it shows the global progress bar when the
 * activity allows it. activity, cb and isErrorFullPage are public, and the result handlers read
 * them through outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncB(
    val activity: BaseActivity<*>,
    private val pageVM: JSViewModel<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: (Any?) -> Unit,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        showDefaultSpinner()
    }

    private fun showDefaultSpinner() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
    }
}
