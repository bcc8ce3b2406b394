/*
 * Puts a loaded result into an AppViewModel's LiveData. A Left value becomes the errorLiveData
 * value and is also logged as ErrorResponse JSON, and a Right value becomes the liveModel value.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class AppViewModelDataObserver ( val viewModel: AppViewModel<*> ) : (Either<*, *>) -> Unit {

    override fun invoke(data: Either<*, *>) {
        when (data) {
            is Either.Left -> {
                (viewModel.errorLiveData as MutableLiveData<Any?>).value = data.value

                // The Left value must be non-null, or the !! throws after errorLiveData has
                // already been set. The JSON built here is used only for the log line.
                val modelJson   = JsonBuilder.instance.adapter<Any>(ErrorResponse::class.java).toJson(data.value!!)
                Log.e("androidj2v8hook", modelJson)
            }
            is Either.Right -> {
                (viewModel.liveModel        as MutableLiveData<Any?>).value     = data.value
            }
        }
    }
}
