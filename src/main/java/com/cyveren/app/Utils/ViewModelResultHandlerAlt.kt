/*
 * Routes results like ViewModelResultHandler but calls setValue explicitly: a Left goes to
 * errorLiveData and to the log as JSON, and a Right goes to liveModel.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class ViewModelResultHandlerAlt(private val model: AppViewModel<*>) {


    operator fun invoke(data: Either<*, *>) {
        // for model
        if (data is Either.Left<*>) {
            // setValue updates observers synchronously and must be called on the main thread.
            model.errorLiveData.setValue(data.value as ErrorResponse?)
            val errorObject = data.value
            // The non-null cast throws when the Left value is null.
            val json =
                JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(errorObject as ErrorResponse)
            Log.e("androidj2v8hook", json)
        } else if (data is Either.Right<*>) {
            (model.liveModel as MutableLiveData<Any?>).setValue(data.value)
        }
    }
}
