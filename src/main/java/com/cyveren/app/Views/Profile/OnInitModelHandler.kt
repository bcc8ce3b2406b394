/*
 * Applies a load result to the AppViewModel's LiveData. An error goes to errorLiveData and is
 * logged as JSON, and a Player goes to liveModel.
 */
package com.cyveren.app.Views.Profile

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Player
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import java.lang.reflect.Type

// ViewModel data handler
 class OnInitModelHandler (private val model: AppViewModel<*>) : (Either<ErrorResponse, Player>) -> Unit {
    override fun invoke(eitherModel: Either<ErrorResponse, Player>) {
        val tag: String = "androidj2v8hook"
        when (eitherModel) {
            is Either.Left -> {
                // Setting value needs the main thread, and both result paths in OnInitLoadCallback
                // are launched on Dispatchers.Main.
                model.errorLiveData.value = eitherModel.value
                Log.e(tag, JsonBuilder.instance.adapter<ErrorResponse>(ErrorResponse::class.java as Type)
                        .toJson(eitherModel.value))
            }
            is Either.Right -> {
                (model.liveModel as MutableLiveData<Player>).value = eitherModel.value
            }
        }
    }
}
