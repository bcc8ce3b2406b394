/*
 * Runs the same init steps as OnInitCallback but reads the exiting flag and input model as
 * properties: an exiting activity stops it early, otherwise it logs and may show the spinner.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class OnInitCallbackAlt(
    private val activity:BaseActivity<*>,
    private val vm:AppViewModel<*>,
) {

    operator fun invoke(integer: Int?) {
        if (activity.isActivityExiting) {
            return
        }
        Log.i("androidj2v8hook", "Inside onInitCallback ${activity.localClassName}")
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val input = activity.inputModel
    }
}
