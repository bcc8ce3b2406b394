/*
 * Handles the JavaScript loader's reply to an on-init page load. An error response goes to the
 * load page's callback as Either.Left on the main dispatcher. Otherwise the out model JSON is
 * deserialized into the view model's model class and delivered through OnInitLoadSuccess on the
 * main dispatcher. OnInitLoadExceptionHandler reports any failure in that delivery.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnInitResultCallback(val loadPage: OnInitLoadPage) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(errorJson: ErrorResponse?, outModelJson: String?, trace: Array<String>?) {

        if (outModelJson != null) {
            Log.v(loadPage.viewModel.modelClazzName + " out model before ser :", outModelJson!!)
        }

        if (errorJson != null) {
            loadPage.viewModel.scope.launch(Dispatchers.Main) {
                loadPage.cb.invoke(Either.Left(errorJson!!))
            }
            return
        }

         // A null out model or a deserialization failure is only logged, and the callback is never
         // invoked.
         try {
            val outModel = when (outModelJson) {
                null -> throw NullPointerException()
                else -> JsonBuilder.deSerForJS(outModelJson,
                    loadPage.viewModel.modelClazz)
            }

            val success = OnInitLoadSuccess(this, outModel)

            loadPage.viewModel.scope.launch(Dispatchers.Main + OnInitLoadExceptionHandler(this, outModelJson)) {
                success.run()
            }
        }catch (e: Exception) {
            Log.e("Exception", "Loader.loadPage of "+ loadPage.viewModel.modelClazzName +" err:"+e.toString())
        }
    }

}
