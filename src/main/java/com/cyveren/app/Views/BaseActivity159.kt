package com.cyveren.app.Views

class BaseActivity159(
    val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    val cb: (Any?) -> Unit,
    val isErrorFullPage: Boolean,
) : () -> Unit {

    override fun invoke() {
        // The spinner appears before the call starts, and only when the activity allows it.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // BaseActivity159_1 forwards every result to handleAsyncResponse.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, BaseActivity159_1(this))
    }
}
