/*
 * Routes a create-event result into the view model: an error goes to errorLiveData and is logged
 * as JSON, and an event is posted to liveModel. Its function type matches the cb parameter of
 * loadPage.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

class CreateEventResultHandler(val viewModel: AppViewModel<*>): (Either<ErrorResponse, Event.CreateEvent>) -> Unit {

    override fun invoke(data: Either<ErrorResponse, Event.CreateEvent>) {
        if (data is Either.Left) {
            viewModel.errorLiveData.value = data.value
            val json = JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!)
            Log.e("androidj2v8hook", json)
        } else if (data is Either.Right) {
            // The cast is unchecked, so liveModel must really be a MutableLiveData of CreateEvent,
            // and assigning value requires the main thread.
            val eventsLiveData = viewModel.liveModel as MutableLiveData<Event.CreateEvent>
            eventsLiveData.value = data.value
        }
    }

}
