/*
 * Init callback for an activity: it returns at once if the activity is exiting, and otherwise logs
 * the activity's class name and shows the global spinner when the activity allows it.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.ViewModels.AppViewModel

class OnInitCallback(
    private val activity:BaseActivity<*>,
    private val vm:AppViewModel,
) {

    operator fun invoke(integer: Int?) {
        if (activity.isActivityExiting()) {
            return
        }
        Log.i("androidj2v8hook", "Inside onInitCallback ${activity.localClassName}")
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val input = activity.getInputModel()
    }
}
