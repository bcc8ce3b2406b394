/*
 * Pushes the outcome of the page load into the view model. An error goes to errorLiveData and is
 * logged as JSON, and a Search value becomes the value of liveModel.
 */
package com.cyveren.app.Views.Search

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Search
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel

import java.lang.reflect.Type

class SearchActivityOnCreateCallback(val model:AppViewModel<*>) {

    operator fun invoke(data:Either<ErrorResponse,Search>) {

        when(data){
            is Either.Left -> {
                // The error is set before it is serialized, so observers still see it if toJson
                // throws.
                model.errorLiveData.value = data.value
                val obj = JsonBuilder.instance.adapter<ErrorResponse>(ErrorResponse::class.java as Type).toJson(data.value!!)
                Log.e("androidj2v8hook", obj)
            }
            is Either.Right -> (model.liveModel as MutableLiveData<Search>).value = data.value
        }

    }

}
