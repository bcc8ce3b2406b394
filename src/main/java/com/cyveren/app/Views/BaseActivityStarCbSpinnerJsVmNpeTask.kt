/*
 * Function0 task that shows the activity's global progress bar when canShowDefaultSpinner allows,
 * then reads vm.jsVM; BaseActivityStarCbSpinnerTaskResponseCallback reads its activity, cb and
 * isErrorFullPage.
 */
package com.cyveren.app.Views

class BaseActivityStarCbSpinnerJsVmNpeTask(val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<Any?>, private val repeatable: Boolean, val cb: Function1<*, Unit>?, val isErrorFullPage: Boolean): Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM
        throw NullPointerException()
    }
}
