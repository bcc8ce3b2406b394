package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Results go through ObservedOnInitLiveModelObserver, which does not recheck isActivityExiting when the answer
 * arrives.
 */
internal class ObservedOnInitCallback(private val activity : BaseActivity<*>, private val vm:AppViewModel<*>) : Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        if(!activity.isActivityExiting){
            Log.i("androidj2v8hook","Inside onInitCallback ${activity.localClassName}")
            if(activity.canShowDefaultSpinner){
                activity.globalProgressBar.showProgress()
            }
            // A null or an empty input model both load with a fresh empty map.
            if(activity.inputModel.isNullOrEmpty()){
                loadPage(mutableMapOf<String,Any>(), callback = ObservedOnInitLiveModelObserver(vm))
            }
            else{
                loadPage(activity.inputModel!!, callback = ObservedOnInitLiveModelObserver(vm))
            }
        }
    }

    /**
     * Loads the activity's page with inModel (JSON as it is, any other model serialized) in
     * ObservedOnInitLoadPageCoroutine; the answer reaches callback on the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadPage(inModel: Any, callback: (Either<ErrorResponse, *>) -> Unit) {
        val paramsJson = if (inModel is String) inModel else JsonBuilder.serForJS(inModel)
        val cbAny = callback as (Any?) -> Unit
        activity.lifecycleScope.launch(OnInitActivityLaunchExceptionHandler(CoroutineExceptionHandler.Key, vm.jsVM, paramsJson, cbAny)) {
            ObservedOnInitLoadPageCoroutine(vm.jsVM, callback, paramsJson, cbAny, activity.jsViewModelName).run()
        }
    }
}
