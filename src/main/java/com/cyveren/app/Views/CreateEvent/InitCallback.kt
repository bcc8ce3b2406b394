/*
 * Starts the create-event page when invoked: unless the activity is exiting, it may show the
 * global spinner, turns the activity's CreateEventInputData into JSON, names the JS view model
 * after Event.CreateEvent and launches loadPage in that view model's scope on the JS dispatcher.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.CreateEventInputData
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class InitCallback(val activity: BaseActivity<*>, private val vm: AppViewModel<*>): (Int) -> Unit {

    override fun invoke(code: Int) {
        if (activity.isActivityExiting) return

        Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // A null input model becomes an empty JSON string.
        val inputModel = activity.inputModel as CreateEventInputData?
        val inputDataJson = inputModel?.let {
            val adapter = JsonBuilder.instance.adapter(CreateEventInputData::class.java)
            adapter.toJson(it)
        } ?: ""

        val jsVM = vm.jsVM
        val resultCallback =  CreateEventResultHandler(vm)

        val jsVmName = Event.CreateEvent::class.java.simpleName

        jsVM.modelClazzName = jsVmName
        // Reads the name just assigned, so the !! holds; "CreateEvent" becomes "createevent".
        val jsViewModelName = jsVM.modelClazzName!!.lowercase()
        val handler = InitExceptionHandler(CoroutineExceptionHandler, jsVM, inputDataJson, resultCallback)

        // Failures in the coroutine go to InitExceptionHandler together with the input JSON and
        // the result handler.
        jsVM.scope.launch(AndroidApplication.JS+handler) {
            loadPage(jsVM, resultCallback, inputDataJson, resultCallback, jsViewModelName )
        }
    }

}
