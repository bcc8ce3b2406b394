/*
 * An init callback that, unless the activity is exiting, logs and shows the global progress bar
 * when canShowDefaultSpinner allows; unlike ExitCheckedOnInitCallback it starts no page load.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class ActivityExtensionsOnInitSpinnerOnlyCallback(
    val activity: BaseActivity<*>,
    val vm: AppViewModel<*>
): (Int?) -> Unit {
    override fun invoke(value: Int?) {
        if(!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback ${activity.localClassName}")
            if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
            activity.inputModel
        }
    }
}
