package com.cyveren.app.Views

class BaseActivity158(
    private val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean,
) : () -> Unit {

    override fun invoke() {
        // The spinner appears before the call starts, and only when the activity allows it.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // Both success and error results go through handleAsyncResponse.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable) {
            activity.handleAsyncResponse(isErrorFullPage, it, cb)
        }
    }
}
