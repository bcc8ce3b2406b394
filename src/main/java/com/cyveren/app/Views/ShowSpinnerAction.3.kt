/*
 * Starts a JS page function asynchronously from a parameterless action. It can show the activity's
 * global spinner first, and it routes the result to the activity's async response handler.
 */
package com.cyveren.app.Views

class ShowSpinnerAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
): () -> Unit {
    override fun invoke() {
        showAndRun()
    }

    private fun showAndRun() {

        // When the activity disallows its default spinner, no spinner is shown, but the call still
        // runs.
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable) { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb) }
    }

}
