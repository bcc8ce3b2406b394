/*
 * Puts a result into the view model's LiveData: a Left value goes to errorLiveData and is logged
 * as ErrorResponse JSON, and a Right value goes to liveModel.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class AppViewModelDataObserverAlt ( val viewModel: AppViewModel<*> ) : (Either<*, *>) -> Unit {

    /**
     * LiveData value assignment must happen on the main thread, so callers invoke this there.
     */
    override fun invoke(data: Either<*, *>) {
        when (data) {
            is Either.Left -> {
                (viewModel.errorLiveData as MutableLiveData<Any?>).value = data.value

                // A null Left value makes the !! throw, but only after errorLiveData is updated.
                // The serialized JSON is used only for logging.
                val modelJson   = JsonBuilder.instance.adapter<Any>(ErrorResponse::class.java).toJson(data.value!!)
                Log.e("androidj2v8hook", modelJson)
            }
            is Either.Right    -> {
                (viewModel.liveModel        as MutableLiveData<Any?>).value     = data.value
            }
        }
    }
}
