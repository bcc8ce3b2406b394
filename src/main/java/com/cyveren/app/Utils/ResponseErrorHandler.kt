package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResponseErrorHandler(val outer: LoadPageCoroutine) {

    /**
     * outError takes precedence: when it is set, only the error is delivered and out is never
     * parsed.
     */
    operator fun invoke(
        outError: ErrorResponse?,
        out: String?,
        outV8: Array<String>?
    ) {// discard outV8, we have callback

        if (out != null) {
            Log.v("${outer.viewModel.modelClazzName} out model before ser :", out)
        }
        if (outError != null) {
            outer.viewModel.scope.launch(Dispatchers.Main) {
                outer.cb!!.invoke(Either.Left(outError))
            }
            return
        }
        try {
            // With no error, out must be non-null; null or unparsable JSON is caught, logged and
            // reported to cbAny, and a null parse result skips the callback.
            JsonBuilder.instance.adapter(outer.viewModel.modelClazz).fromJson(out!!)?.let {
                val outModel = it as Object
                outer.viewModel.scope.launch(Dispatchers.Main) {
                    val resultBlock = SuccessBlock(this@ResponseErrorHandler, outModel)
                    resultBlock()
                }
            }
        } catch (ex: Exception) {
            Log.e("Exception", "Loader.loadPage of ${outer.viewModel.modelClazzName} err:${ex.toString()}")
            outer.viewModel.handleAsyncException("onInit-1", "loadPage", outer.paramsJson, out, ex, outer.cbAny)
        }
    }
}
