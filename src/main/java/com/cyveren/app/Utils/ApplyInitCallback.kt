/*
 * A callback taking optional flags that, unless the activity is exiting, logs and shows the
 * activity's global progress spinner when canShowDefaultSpinner is set; flags and vm go unread.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class ApplyInitCallback constructor(val activity: BaseActivity<*>, val vm: AppViewModel<*>): (Int?) -> Unit {
    override fun invoke(flags: Int?) {
        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)

            if(activity.canShowDefaultSpinner)
                activity.globalProgressBar.showProgress()
            activity.inputModel
        }
    }

}
