/*
 * Entry task for the nullable-callback spinner flow. It shows the global progress bar when
 * allowed, then asserts that the activity's JS view model is present.
 */
package com.cyveren.app.Views

class BaseActivityNullableAnyCbSpinnerJsVmAssertTask(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    val cb: ((data: Any?) -> Unit)?,
    val isErrorFullPage: Boolean
) : ()-> Unit {
    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // The !! throws NullPointerException when jsVM is null, and the spinner may already be
        // showing at that point.
        activity.vm.jsVM!!
    }
}
