/*
 * Runs when an activity's init step completes. Unless the activity is exiting, it shows the
 * default spinner if allowed and loads the page from the activity's input model. A model answer
 * updates liveModel and an error answer updates errorLiveData. In both cases the spinner is then
 * hidden and any error is shown.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class OnInitCallback ( val activity: BaseActivity<*>, val vm: AppViewModel<*>) : (Int?) -> Unit {
    override fun invoke(p1: Int?) {

        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)

            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }

            // inputModel must be non-null, or the !! throws before any load starts. A null model
            // in a Right answer leaves liveModel unchanged.
            loadPage(inpModel = activity.inputModel!!,
                    cb = { modelOut ->
                        val w: Boolean = modelOut != null
                        Log.i("androidj2v8hook", "VM " + vm.toString() + " Data received from callback block " + modelOut)
                        if (w) {
                            (vm.liveModel as MutableLiveData<Any>).value = modelOut
                        }

                    },
                    cbAny = {
                        activity.hideProgressBar()

                        activity.showErrorIfAny()
                    })
        }
    }

    /**
     * Loads the activity's page as onInitCallback does (ActivityExtensionsOnInitLoadPageCallbackLoadBlock): cb
     * gets the model, an error goes to vm.errorLiveData, and cbAny runs after either answer.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadPage(inpModel: String, cb: (Any?) -> Unit, cbAny: (Any?) -> Unit) {
        // cbAny runs after the Left or Right branch, so showErrorIfAny sees errorLiveData already
        // set.
        val answer: (Either<*, *>) -> Unit = { data ->
            when (data) {
                is Either.Left -> vm.errorLiveData.value = data.value as ErrorResponse?
                is Either.Right -> cb(data.value)
            }
            cbAny(data)
        }
        // The exception handler receives this cast view of the same answer. Anything passed to it
        // must be an Either, or the lambda throws a ClassCastException.
        val answerAny = answer as (Any?) -> Unit
        activity.lifecycleScope.launch(ActivityExtensionsOnInitLoadPageCallbackLoadExceptionHandler(CoroutineExceptionHandler.Key, vm.jsVM, inpModel, answerAny)) {
            ActivityExtensionsOnInitLoadPageCallbackLoadBlock(vm.jsVM, answer, inpModel, answerAny, activity.jsViewModelName).run()
        }
    }
}
