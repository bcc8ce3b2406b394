/*
 * Turns the loader's answer, an error or a result JSON string, into an Either for outer.cb. An
 * error goes out as a Left; a result is parsed into outer.viewModel.modelClazz and goes out as a
 * Right through ActivityExtensionsOnInitSuccessDelivery. Both are launched on Dispatchers.Main in
 * the view model's scope, so cb runs on the main thread whatever thread invoke is called on.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityExtensionsOnInitLoadPageResultCallback(
    val outer: ActivityExtensionsOnInitLoadPageBlock
): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        err: ErrorResponse?,
        resultString: String?,
        missedModels: Array<String>?
    ) {
        resultString?.let {
            Log.v(outer.viewModel.modelClazzName + " out model before ser :", it)
        }
        if(err!=null){
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb?.invoke(Either.Left(err))
            }
        }else{
            // A parse failure, including a null resultString, is logged and reported to cbAny.
            try {
                // Parsing runs on the calling thread before the launch, so a parse error reaches
                // the catch below rather than the delivery exception handler.
                val outModel=
                    JsonBuilder.instance.adapter(outer.viewModel.modelClazz)
                        .fromJson(resultString!!)

                outer.viewModel.scope.launch(
                    Dispatchers.Main + ActivityExtensionsOnInitDeliveryExceptionHandler(CoroutineExceptionHandler, this, resultString)
                ) {
                    ActivityExtensionsOnInitSuccessDelivery(this@ActivityExtensionsOnInitLoadPageResultCallback, outModel)()
                }
            }catch(e:Exception){
                Log.e(
                    "Exception",
                    "Loader.loadPage of ${outer.viewModel.modelClazzName} err:$e"
                )
                outer.viewModel.handleAsyncException("onInit-1", "loadPage", outer.paramsJson, resultString, e, outer.cbAny)
            }

        }

    }
}
