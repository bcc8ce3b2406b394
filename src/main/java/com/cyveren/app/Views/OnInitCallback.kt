package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class OnInitCallback(private val activity: BaseActivity, private val vm: AppViewModel) : (Int?) -> Unit {

    override fun invoke(volMsec: Int?) {
        // Does nothing once the activity is exiting.
        if(activity.isActivityExiting()){
            return
        }
        Log.i("androidj2v8hook", "Inside onInitCallback " +activity.localClassName)

        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }

        // A null input model gives null params rather than a JSON string.
        val paramsJson = when(val inputModel = activity.getInputModel()) {
            null -> null
            else -> JsonBuilder.toJsonString(inputModel)
        }
        val errInModel = when(paramsJson) {
            null -> null
            else -> paramsJson
        }

        // The activity's local class name selects the page, and results come back through
        // loadPageResult.
        vm.loadPage<Any?>(pageClazzName = activity.localClassName,
                paramsJson = errInModel,
                cb = activity::loadPageResult)
    }
}
