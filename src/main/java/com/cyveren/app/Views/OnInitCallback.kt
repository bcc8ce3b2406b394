package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.InitVmHandler
import kotlinx.coroutines.launch

class OnInitCallback(private val activity: BaseActivity<*>, private val vm: AppViewModel<*>) : (Int?) -> Unit {

    override fun invoke(volMsec: Int?) {
        // Does nothing once the activity is exiting.
        if(activity.isActivityExiting){
            return
        }
        Log.i("androidj2v8hook", "Inside onInitCallback " +activity.localClassName)

        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress()
        }

        // A null input model gives null params; the input model is JSON already.
        val paramsJson = when(val inputModel = activity.inputModel) {
            null -> null
            else -> inputModel
        }
        val errInModel = when(paramsJson) {
            null -> null
            else -> paramsJson
        }

        // The page of the view model's model class is loaded on the JS thread, and results come
        // back through InitVmHandler into vm's live data.
        val jsVM = vm.jsVM
        @Suppress("UNCHECKED_CAST")
        val onResult = InitVmHandler(vm as AppViewModel<Any?>) as (Any?) -> Unit
        jsVM.scope.launch(AndroidApplication.JS) {
            OnInitLoadPage(jsVM, onResult, errInModel, onResult, jsVM.modelClazzName.lowercase()).run()
        }
    }
}
