/*
 * Works like the primary spinner action but takes an optional one-argument cb. The result goes to
 * a SecondaryResponseHandler, which reads this action's activity, cb and isErrorFullPage.
 */
package com.cyveren.app.Views

class SecondarySpinnerAction(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable, SecondaryResponseHandler(this))
    }
}
