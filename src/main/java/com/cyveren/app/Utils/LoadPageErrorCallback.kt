/*
 * Handles the answer JS returns for a loadPage call made by LoadPageCoroutine. A JS error is
 * delivered to cb as Either.Left. Otherwise the model JSON is parsed with the view model's model
 * class and delivered as Either.Right. Both deliveries run on the main dispatcher in the view
 * model's scope. A parse failure skips cb and goes to handleAsyncException with cbAny.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadPageErrorCallback(val coroutine: LoadPageCoroutine ) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(jsErr: ErrorResponse?, modelOut: String?, tasks: Array<String>?) {
        modelOut?.let {
            Log.v("${coroutine.viewModel.modelClazzName } out model before ser :", it)
        }
        when  {
            jsErr != null -> {
                coroutine.viewModel.scope.launch(Dispatchers.Main) {
                    coroutine.cb(Either.Left(jsErr))
                }
            }
            else -> {
                // Parsing runs on the thread that invoked this callback, and only the cb call is
                // posted to Main. A thrown parse error therefore never reaches the launched block.
                try {
                // A null modelOut or a null model class throws here, and the exception is logged
                // and reported to cbAny.
                val outModelInner: Any? = JsonBuilder.instance.adapter<Any?>(coroutine.viewModel.modelClazz).fromJson(modelOut!!)
                coroutine.viewModel.scope.launch(Dispatchers.Main) {
                    coroutine.cb(Either.Right(outModelInner))
                }
                } catch (e: Exception) {
                    Log.e("Exception", "Loader.loadPage of " + coroutine.viewModel.modelClazzName + " err:" + e.toString())
                    coroutine.viewModel.handleAsyncException("onInit-1", "loadPage", coroutine.paramsJson, modelOut, e, coroutine.cbAny)
                }
            }
        }
    }
}
