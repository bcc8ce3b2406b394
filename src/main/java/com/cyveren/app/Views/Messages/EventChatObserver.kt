/*
 * Observer function that routes a chat load result into the view model's LiveData. A Left becomes
 * errorLiveData and is logged as JSON, and a Right replaces the Chat held by liveModel.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class EventChatObserver(
    private val viewModel: AppViewModel<*>,
):(Either<ErrorResponse, Chat>) -> Unit{
    override fun invoke(data: Either<ErrorResponse, Chat>) {
        when (data) {
            is Either.Left -> {
                // Assigning LiveData.value requires the main thread, so invoke must be called
                // there.
                viewModel.errorLiveData.value = data.value
                Log.e("androidj2v8hook", JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value))
            }
            is Either.Right -> {
                (viewModel.liveModel as MutableLiveData<Chat>).value = data.value
            }
        }
    }
}
