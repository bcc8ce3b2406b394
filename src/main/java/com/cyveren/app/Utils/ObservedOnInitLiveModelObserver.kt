/*
 * Writes a page-load result into the view model without checking whether the activity is exiting:
 * a Left sets errorLiveData and logs the error as JSON, a Right sets liveModel. Both writes use
 * value, so call it on the main thread.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

internal class ObservedOnInitLiveModelObserver(private val vm:AppViewModel<*>):Function1<Either<ErrorResponse?,JSAppModel?>,Unit> {
    override fun invoke(data: Either<ErrorResponse?, JSAppModel?>) {
        when(data){
            is Either.Left -> {
                vm.errorLiveData.value = data.value
                Log.e("androidj2v8hook", JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!))
            }
            is Either.Right -> {
                (vm.liveModel as MutableLiveData<JSAppModel?>).value = data.value
            }
        }
    }
}
