package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

/**
 * Results go through LiveModelObserver5, which does not recheck isActivityExiting when the answer
 * arrives.
 */
internal class InitCallback5(private val activity : BaseActivity, private val vm:AppViewModel) : Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        if(!activity.isActivityExiting){
            Log.i("androidj2v8hook","Inside onInitCallback ${activity.localClassName}")
            if(activity.canShowDefaultSpinner){
                activity.globalProgressBar.showProgress()
            }
            // A null or an empty input model both load with a fresh empty map.
            if(activity.inputModel.isNullOrEmpty()){
                vm.loadPage(mutableMapOf<String,Any>(), callback = LiveModelObserver5(vm))
            }
            else{
                vm.loadPage(activity.inputModel!!, callback = LiveModelObserver5(vm))
            }
        }
    }
}
