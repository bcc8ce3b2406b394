/*
 * Runs as a no-argument task that shows the activity's global progress bar only when
 * canShowDefaultSpinner is true, then reads the activity's JS view model.
 */
package com.cyveren.app.Views

class BaseActivityAnyCbSpinnerJsVmReadTask(private val activity: BaseActivity<*>, val funName: String, val data: Any?
                  , val args: Array<Any?>, val repeatable: Boolean
                  , val cb: (Any?) -> Unit, private val isErrorFullPage: Boolean):() -> Unit{
    override fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }
        val viewModel = activity.vm.jsVM

    }
}
