/*
 * Handles the loader's result for an OnInitCoroutine. An error is sent to cb as a Left on the main
 * dispatcher. Otherwise the raw JSON is deserialized to modelClazz and handed to
 * OnInitLoaderSuccessCoroutine on the main dispatcher, with OnInitLoaderExceptionHandler receiving
 * failures there.
 */
package com.cyveren.app.ViewModels

import android.util.Log

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the loadPage result, which is either an error or a raw out model to convert to
 * the view model's modelClazz.
 */
class OnInitLoaderCallback(val coroutine: OnInitCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {
        override fun invoke(loaderError: ErrorResponse?, rawOutModel: String?, svelteClientCode: Array<String>?) {
            if(rawOutModel != null) {
                Log.v("${coroutine.viewModel.modelClazzName} out model before ser :", rawOutModel)
            }
            if(loaderError != null) {
                coroutine.viewModel.scope.launch(Dispatchers.Main) {
                    coroutine.cb?.invoke(Either.Left(loaderError))
                }
                // Returning here keeps the error path from also deserializing.
                return
            }
            try {
                // A null rawOutModel with no error throws here; like a deserialization failure, it
                // is only logged and cb is never called.
                val outModel = JsonBuilder.deSerForJS(rawOutModel!!,
                    coroutine.viewModel.modelClazz)
                coroutine.viewModel.scope.launch(Dispatchers.Main + OnInitLoaderExceptionHandler(this, rawOutModel)) {
                    OnInitLoaderSuccessCoroutine(this@OnInitLoaderCallback, outModel).run()
                }
            } catch (e: Exception) {
                Log.e("Exception", "Loader.loadPage of ${coroutine.viewModel.modelClazzName} err:${e.toString()}")
            }
        }
    }
