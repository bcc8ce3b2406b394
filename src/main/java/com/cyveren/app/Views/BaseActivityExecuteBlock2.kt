package com.cyveren.app.Views

internal class BaseActivityExecuteBlock2 (val activity: BaseActivity, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable: Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage: Boolean): kotlin.Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // BaseActivityExecuteResult reads activity, isErrorFullPage and cb back from this block.
        activity.vm.jsVM!!.executeAsync(data, args, funName, repeatable, BaseActivityExecuteResult(this))
    }
}
