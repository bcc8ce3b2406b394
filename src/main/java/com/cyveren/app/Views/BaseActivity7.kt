package com.cyveren.app.Views

class BaseActivity7(
    private val activity: BaseActivity,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {

    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // Throws NullPointerException when jsVM is null.
        activity.vm.jsVM!!
    }
}
