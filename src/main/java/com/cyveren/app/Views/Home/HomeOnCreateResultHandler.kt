/*
 * Applies a page-load result to the view model: an error is published to errorLiveData and logged
 * as JSON, and a Home model is published to liveModel.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Home
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type

internal class HomeOnCreateResultHandler(val viewModel: AppViewModel<*>): (Either<ErrorResponse, Home>) -> Unit{
    override fun invoke(data: Either<ErrorResponse, Home>){
        if(data is Either.Left) {
            // Assigning LiveData.value must happen on the main thread, so this handler has to be
            // invoked there.
            viewModel.errorLiveData.value = data.value;
            val jsonAdapter: JsonAdapter<ErrorResponse> = JsonBuilder.instance.adapter(ErrorResponse::class.java as Type)
            // The non-null assertion throws if the Left carries a null error.
            val res: String = jsonAdapter.toJson(data.value!!)
            Log.e("androidj2v8hook", res);
        } else if(data is Either.Right) (viewModel.liveModel as MutableLiveData<Home>).value = data.value;
    }
}
