package com.cyveren.app.Views

/**
 * Builds the spinner-variant JS call and runs it at once on invoke.
 */
class SpinnerSetup(
    private val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        // The global progress bar appears only when the activity allows the default spinner.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val responseHandler = SpinnerResponseHandler(activity, cb, isErrorFullPage)
        val owner = SpinnerJsCoroutine(
            activity.vm.jsVM!!,
            responseHandler,
            funName,
            data,
            responseHandler as (Any?) -> Unit,
            args,
            repeatable
        )
        fun run() = owner.run()
        run()
    }
}
