/*
 * A () -> Unit task that shows the activity spinner when allowed, then starts funName through
 * activity.vm.jsVM.executeAsync with a BaseActivityExecuteResult built from this task as the
 * result callback.
 */
package com.cyveren.app.Views

import java.lang.reflect.Type

class BaseActivityExecuteAsyncWithErrorPageTask (val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<out Any?>?, val repeatable: Boolean, val cb: ((Any?) -> Unit)?, val isErrorFullPage: Boolean, val outType: Type): kotlin.Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // BaseActivityExecuteResult reads activity, isErrorFullPage and cb back from this block.
        activity.vm.jsVM.executeAsync(funName, data, args, repeatable, outType, BaseActivityExecuteResult(this))
    }
}
