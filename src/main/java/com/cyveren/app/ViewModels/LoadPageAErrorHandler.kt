/*
 * Receives the loadPage outcome from JavaScript. An error goes to cb as Either.Left on the main
 * dispatcher. Otherwise the output JSON is deserialized into the view model's model class and
 * handed to LoadPageASuccessBlock on the main dispatcher.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadPageAErrorHandler<T>(val loader: LoadPageAAction<T>):
   Function3<ErrorResponse?, String?, Array<String>?, Unit> {
  override fun invoke(
      errorResponse: ErrorResponse?,
      outModelJson: String?,
      callStack: Array<String>?
  ) {
    outModelJson?.let {
      Log.v("${loader.viewModel.modelClazzName} out model before ser :", it)
    }
    // The return skips parsing, so cb receives only the error.
    errorResponse?.let {
      loader.viewModel.scope.run {
        launch(Dispatchers.Main) {
          loader.cb?.let {
            it(Either.Left(errorResponse))
          }
        }
      }
      return
    }

    try {
      // If there is no error and outModelJson is null, the !! throws here; the catch only logs it,
      // like a parse failure, and cb is never called.
      val model = JsonBuilder.deSerForJS(
          outModelJson!!,
          loader.viewModel.modelClazz
      ) as T
      // deliver the parsed model on the main thread
      loader.viewModel.scope.launch(Dispatchers.Main) {
        LoadPageASuccessBlock(this@LoadPageAErrorHandler, model).execute()
      }
    } catch (ex: Exception) {
      Log.e("Exception", "Loader.loadPage of ${loader.viewModel.modelClazzName} err:${ex.toString()}")
    }
  }
}
