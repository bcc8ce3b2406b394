/*
 * A deferred action that optionally shows the global spinner and then asks the activity's JS view
 * model to run funName with data and args, parsing into outType. cb and isErrorFullPage are public
 * because the response callback reads them.
 */
package com.cyveren.app.Views

import java.lang.reflect.Type

class BaseActivityExecuteAsyncOnAction(
    val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any?>?,
    private val repeatable: Boolean,
    val cb: ((Any?) -> Unit)?,
    val isErrorFullPage: Boolean,
    private val outType: Type,
) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // BaseActivityExecuteAsyncOnActionResponseCallback forwards every result to handleAsyncResponse.
        activity.vm.jsVM.executeAsync(funName, data, args, repeatable, outType, BaseActivityExecuteAsyncOnActionResponseCallback(this))
    }
}
