/*
 * Shows the activity's global progress bar when its default spinner is allowed, then requires the
 * activity view model's jsVM to be non-null.
 */
package com.cyveren.app.Views

class BaseActivityAnyCbSpinnerJsVmAssertTask(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: (Any?) -> Unit,
    val isErrorFullPage: Boolean
) : () -> Unit {

    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // Throws NullPointerException when jsVM is null.
        activity.vm.jsVM!!
    }
}
