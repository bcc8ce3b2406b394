/*
 * Does the same as ActivityExtensionsOnInitResultHandler: a Left becomes errorLiveData's value and
 * is logged as JSON, a Right becomes liveModel's value. As both use LiveData.value, call it on the
 * main thread only.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class ActivityExtensionsOnInitResultHandlerCopyA(
    val viewModel:AppViewModel<*>
): (Either<*,*>)->Unit {
    override fun invoke(data: Either<*, *>) {
        when(data){
            is Either.Left->{
                viewModel.errorLiveData.value = data.value as ErrorResponse?
                Log.e("androidj2v8hook", JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!! as ErrorResponse))
            }
            is Either.Right->{
                (viewModel.liveModel as MutableLiveData<Any?>).value = data.value
            }
        }
    }
}
