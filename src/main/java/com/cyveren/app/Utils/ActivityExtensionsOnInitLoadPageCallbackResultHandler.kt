/*
 * Applies a page-load result to the view model's LiveData: a Left sets errorLiveData to the error
 * and logs it as JSON, a Right sets liveModel to the loaded value.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class ActivityExtensionsOnInitLoadPageCallbackResultHandler(private val model: AppViewModel<*>) : Function1<Either<*, *>, Unit> {
    override fun invoke(data: Either<*, *>) {
        if (data is Either.Left) {
            // Both branches assign value rather than posting, so invoke has to be called on the
            // main thread.
            model.errorLiveData.value = data.value as ErrorResponse?
            Log.e(
                        "androidj2v8hook",
                        JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!)
                    )
        } else if (data is Either.Right) {
            @Suppress("UNCHECKED_CAST")
            (model.liveModel as MutableLiveData<Any?>).value = data.value
        }
    }
}
