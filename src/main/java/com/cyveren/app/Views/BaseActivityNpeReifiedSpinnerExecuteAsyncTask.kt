/*
 * Entry task for a reified executeAsync call from an activity. When invoked, it shows the global
 * progress bar if the activity allows the default spinner, then reads the activity's JS view
 * model.
 */
package com.cyveren.app.Views

class BaseActivityNpeReifiedSpinnerExecuteAsyncTask(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any>,
    private val repeatable: Boolean,
    val cb: (Any?) -> Unit,
    val isErrorFullPage: Boolean
): Function0<Unit> {
    override fun invoke() {
        if (this.activity.canShowDefaultSpinner) this.activity.globalProgressBar.showProgress()
        this.activity.vm.jsVM
        // Reified type placeholder: this generic body always fails.
        throw NullPointerException()
    }

}
