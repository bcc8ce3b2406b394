/*
 * Feeds an Either result into a view model's LiveData: a Left sets errorLiveData to the
 * ErrorResponse and logs it as JSON, and a Right sets liveModel's value.
 */
package com.cyveren.app.Utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

/*
Callback for data change live data of view model
 */

class ViewModelDataCallback constructor(val vm: AppViewModel<*>): (Either<*, *>) -> Unit {
    override fun invoke(it: Either<*, *>) {
        when (it) {
            is Either.Left -> {
                // LiveData.setValue must run on the main thread, so callers must invoke this
                // there.
                vm.errorLiveData.value = it.value as ErrorResponse?
                Log.e(
                    "androidj2v8hook",
                    JsonBuilder.instance.adapter<Any>(ErrorResponse::class.java).toJson(it.value!!)
                )
            }
            is Either.Right -> {
                (vm.liveModel as MutableLiveData<Any?>).value = it.value
            }
        }
    }
}
