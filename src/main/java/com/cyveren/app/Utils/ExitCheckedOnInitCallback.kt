/*
 * Starts an activity's page load when its init callback fires, unless the activity is exiting. It
 * shows the default spinner if allowed, then loads with an empty map when inputModel is null or
 * empty, or with inputModel otherwise. The answer goes to a lambda that checks isActivityExiting
 * again, so a result arriving once the activity is exiting is dropped; otherwise an error sets
 * errorLiveData and is logged, and a model is posted to liveModel.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class ExitCheckedOnInitCallback(private val activity : BaseActivity<*>, private val vm:AppViewModel<*>) : Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        if(!activity.isActivityExiting){
            Log.i("androidj2v8hook","Inside onInitCallback ${activity.localClassName}")
            if(activity.canShowDefaultSpinner){
                activity.globalProgressBar.showProgress()
            }
            if(activity.inputModel.isNullOrEmpty()){
                // An empty map is not a String, so loadPage serializes it with
                // JsonBuilder.serForJS before sending it.
                loadPage(mutableMapOf<String,Any>(), callback = {data ->
                    if(!activity.isActivityExiting){
                        when(data){
                            is Either.Left -> {
                                // errorLiveData is assigned directly, which needs the main thread;
                                // ExitCheckedOnInitLoadPageResultCallback launches both results on
                                // Dispatchers.Main, and liveModel is posted, which any thread may
                                // do.
                                vm.errorLiveData.value = data.value
                                Log.e("androidj2v8hook", JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!))
                            }
                            is Either.Right -> {
                                (vm.liveModel as MutableLiveData<JSAppModel>).postValue(data.value)
                            }
                        }
                    }
                })
            }
            else{
                loadPage(activity.inputModel!!, callback = {data ->
                    if(!activity.isActivityExiting){
                        when(data){
                            is Either.Left -> {
                                vm.errorLiveData.value = data.value
                                Log.e("androidj2v8hook", JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!))

                            }
                            is Either.Right -> {
                                (vm.liveModel as MutableLiveData<JSAppModel>).postValue(data.value)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Loads the activity's page with inModel (JSON as it is, any other model serialized) in
     * ExitCheckedOnInitLoadPageCoroutine; the answer reaches callback on the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadPage(inModel: Any, callback: (Either<ErrorResponse, *>) -> Unit) {
        val paramsJson = if (inModel is String) inModel else JsonBuilder.serForJS(inModel)
        val cbAny = callback as (Any?) -> Unit
        // Exceptions thrown while the load coroutine runs go to
        // OnInitActivityLaunchExceptionHandler, which reports them with cbAny through the view
        // model's handleAsyncException.
        activity.lifecycleScope.launch(OnInitActivityLaunchExceptionHandler(CoroutineExceptionHandler.Key, vm.jsVM, paramsJson, cbAny)) {
            ExitCheckedOnInitLoadPageCoroutine(vm.jsVM, callback, paramsJson, cbAny, activity.jsViewModelName).run()
        }
    }
}
