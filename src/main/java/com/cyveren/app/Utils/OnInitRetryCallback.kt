package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

/**
 * Retry variant of the init callback: it shows the spinner and reloads the page for the activity's
 * input model.
 */
class OnInitRetryCallback ( val activity: BaseActivity, val vm: AppViewModel) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {

        // Does nothing while the activity is exiting.
        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)

            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }

            // inputModel must be non-null or this throws. A null output is dropped, and cbAny
            // always hides the spinner before showing errors.
            vm.loadPage(inpModel = activity.inputModel!!,
                    cb = { modelOut ->
                        val w: Boolean = modelOut != null
                        Log.i("androidj2v8hook", "VM " + vm.toString() + " Data received from callback block " + ApiOutput::dataJson)
                        if (w) {
                            val outputJson = ApiOutput.dataJson
                            vm.onOutput(outModel = modelOut, outJson = outputJson)
                        }

                    },
                    cbAny = {
                        activity.hideProgressBar()

                        activity.showErrorIfAny()
                    })
        }
    }
}
