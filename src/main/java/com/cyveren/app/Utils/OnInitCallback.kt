package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

/**
 * Init callback that shows the spinner and loads the page for the activity's input model.
 */
class OnInitCallback ( val activity: BaseActivity, val vm: AppViewModel) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {

        // Skipped once the activity is exiting, so no load starts for a closing screen.
        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)

            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }

            // inputModel must be non-null or this throws. Output is forwarded only when non-null.
            // cbAny hides the spinner and shows any error.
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
