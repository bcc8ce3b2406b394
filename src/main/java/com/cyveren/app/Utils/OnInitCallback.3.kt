/*
 * Runs when the JS side reports initialization for an activity. Unless the activity is exiting, it
 * logs, shows the global spinner when the activity allows it, and passes the activity's input
 * model to the JS view model as a string.
 */
package com.cyveren.app.Utils

import android.util.Log

import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class OnInitCallback(private val activity: BaseActivity<*>, private val vm:AppViewModel<*>): (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        if (activity.isActivityExiting) return
        Log.i("androidj2v8hook","Inside onInitCallback ${activity.localClassName}")
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        val inputModel = activity.inputModel as String?
        // Non-string models are serialized to JSON before being handed to the JS side
        val inputJson = if (inputModel != null && inputModel !is String)
            JsonBuilder.instance.adapter<String>(String::class.java).toJson(inputModel)
        else inputModel
        vm.jsVM.updateInputModel(inputJson)
    }
}
