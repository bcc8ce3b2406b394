/*
 * A deferred action bound to an explicitly supplied JS view model. When invoked, it optionally
 * shows the global spinner, runs funName and parses into outType.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class BaseActivityExecuteAsyncRetryOnSessionAction(
    private val activity: BaseActivity<*>,
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any?>?,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean,
    private val outType: Type,
) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // Each result goes to handleAsyncResponse with the nullable cb as it is, without being
        // replaced by a no-op.
        viewModel.executeAsync(funName, data, args, repeatable, outType) {
            activity.handleAsyncResponse(isErrorFullPage, it, cb)
        }
    }
}
