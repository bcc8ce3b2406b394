/*
 * Routes an Either result into an AppViewModel: Left values are published to errorLiveData and
 * logged, while Right values are cast to T and published to liveModel.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder

/**
 * Because it implements a function type, an instance can be passed directly wherever an (Either)
 * -> Unit callback is expected.
 */
class InitVmHandler<T>(private val viewModel: AppViewModel<T>) : (Either<*, *>) -> Unit {
    override fun invoke(data: Either<*, *>) {
        when (data) {
            is Either.Left<*> -> {
                // publish the error and log it as JSON
                viewModel.errorLiveData.value = data.value as ErrorResponse?
                val adapter = JsonBuilder.instance.adapter(ErrorResponse::class.java)
                val jsoned = adapter.toJson(data.value as ErrorResponse)
                Log.e("androidj2v8hook", jsoned)
            }
            is Either.Right<*> -> {
                (viewModel.liveModel as MutableLiveData<T>).value = data.value as T
            }
        }
    }
}
