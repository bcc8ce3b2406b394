/*
 * Moves a page load result into the model's LiveData: a Left sets errorLiveData and logs the error
 * as JSON, and a Right sets liveModel.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class ViewModelResultHandler(private val model: AppViewModel<*>) {


    operator fun invoke(data: Either<*, *>) {
        // for model
        if (data is Either.Left<*>) {
            // Setting a LiveData value this way must happen on the main thread.
            model.errorLiveData.value = data.value as ErrorResponse?
            val errorObject = data.value
            // A null or non-ErrorResponse Left value makes the cast below throw, after
            // errorLiveData has already been set.
            val json =
                JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(errorObject as ErrorResponse)
            Log.e("androidj2v8hook", json)
        } else if (data is Either.Right<*>) {
            (model.liveModel as MutableLiveData<Any?>).value = data.value
        }
    }
}
