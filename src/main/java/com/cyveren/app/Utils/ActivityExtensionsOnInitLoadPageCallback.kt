/*
 * Runs when an activity's init step fires, unless the activity is exiting. It shows the default
 * spinner when allowed and builds a result handler, an exception handler and a load block for the
 * view model's jsVM. It then launches the load on the activity's lifecycleScope.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.ViewModels.AppViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ActivityExtensionsOnInitLoadPageCallback (private val activity: BaseActivity<*>, private val vm: AppViewModel<*>): Function1<Int?, Unit> {
    /**
     * The Int? argument is not read.
     */
    override fun invoke(p1: Int?) {
        if (!activity.isActivityExiting) {

            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)

            if (activity.canShowDefaultSpinner)
                activity.globalProgressBar.showProgress()

            // One handler serves both as the typed cb of the load block and, through an unchecked
            // cast, as the untyped cbAny.
            val handler = ActivityExtensionsOnInitLoadPageCallbackResultHandler(vm)
            @Suppress("UNCHECKED_CAST")
            val cbAny = handler as (Any?) -> Unit

                val context = ActivityExtensionsOnInitLoadPageCallbackLoadExceptionHandler(
                    CoroutineExceptionHandler.Key,
                    vm.jsVM,
                    activity.inputModel ?: "",
                    cbAny
                )


            val coroutine = ActivityExtensionsOnInitLoadPageCallbackLoadBlock(
                vm.jsVM,
                handler,
                activity.inputModel ?: "",
                cbAny,
                activity.jsViewModelName
            )
            // Anything thrown by run reaches the exception handler passed in as context.
            activity.lifecycleScope.launch(context) {
                coroutine.run()
            }

        }
    }
}
