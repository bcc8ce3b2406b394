/*
 * Starts the JavaScript page load for Player data. It turns the activity's input model into a JSON
 * string and names the JS view model after Player. It builds one OnInitModelHandler and passes it
 * as both the result callback and cbAny. The load runs as an OnInitLoadCoroutine on the view
 * model's scope under the JS dispatcher, and OnInitExceptionHandler reports anything it throws.
 */
package com.cyveren.app.Views.Profile

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Player
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class OnInitCallback (
        private val activity: BaseActivity<*>, private val vm: AppViewModel<*>): (Int?) -> Unit {

    override fun invoke(cb: Int?) {
        // Check if the activity is exiting, do nothing
        if (activity.isActivityExiting) {
            return
        }
        val tag ="androidj2v8hook"
        Log.i(tag, "Inside onInitCallback " + activity.localClassName)
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val  OnInitModelHandler = OnInitModelHandler(vm)
        val inputModel = activity.inputModel as Int?
        val  inModelJson = when {
            // Absent input is sent to JavaScript as an empty string rather than being serialised.
            inputModel == null -> ""
            (inputModel as Any) is String -> inputModel as Any as String
            else -> JsonBuilder.instance.adapter<Int>(Int::class.javaObjectType as Type).toJson(inputModel)
        }

        // call into JS layer; the model handler serves both as result callback and as cbAny
        val  jsvm = vm.jsVM
        jsvm.modelClazzName = Player::class.java.simpleName
        // Yields "player", the view model name passed to Loader.loadPage.
        val  jsViewModelName = (jsvm.modelClazzName as String).lowercase()
        @Suppress("UNCHECKED_CAST")
        val cbAny = OnInitModelHandler as (Any?) -> Unit
        val  coroutineExcHandler = OnInitExceptionHandler(
                CoroutineExceptionHandler.Key, jsvm,
                inModelJson, cbAny)
        val jsloadCoroutine = OnInitLoadCoroutine(
                jsvm, cbAny, inModelJson, cbAny,
                jsViewModelName)

        jsvm.scope.launch(coroutineExcHandler + AndroidApplication.JS) {
            jsloadCoroutine.run()
        }
    }
}
