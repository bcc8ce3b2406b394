/*
 * A retry action that shows the activity's spinner when allowed, then reruns funName on the
 * activity's JS view model and sends the reply to ErrorPageResponseHandler.
 */
package com.cyveren.app.Views

class ErrorPageCallback(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: ((data: Any?) -> Unit)?,
    val isErrorFullPage: Boolean,
) : () -> Unit {
    override fun invoke() {
        start()
    }

    fun start() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // If the activity's view model has no JS VM, jsVM!! throws here.
        activity.vm.jsVM!!.executeAsync<Any?, String>(
            funName,
            data,
            args,
            repeatable,
            ErrorPageResponseHandler(this)
        )
    }
}
