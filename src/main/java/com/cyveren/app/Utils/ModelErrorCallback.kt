/*
 * Receives the JS answer for ModelLoadCoroutine's loadPage call. An error goes to cb as
 * Either.Left on the main dispatcher. Otherwise the model JSON is parsed and ModelSuccessCoroutine
 * delivers it as Either.Right on Main. A ModelErrorExceptionHandler forwards any exception from
 * that delivery to handleAsyncException.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModelErrorCallback( val coroutine: ModelLoadCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(jsErr: ErrorResponse?, modelOut: String?, tasks: Array<String>?) {
        modelOut?.let {
            Log.v("${coroutine.viewModel.modelClazzName } out model before ser :", it)
        }
        when  {
            jsErr != null -> {
                coroutine.viewModel.scope.launch(Dispatchers.Main) {
                    coroutine.cb(Either.Left(jsErr))
                }
                return
            }
            else -> {
                try {
                    val outModel: Any?    = JsonBuilder.instance.adapter<Any?>(coroutine.viewModel.modelClazz).fromJson(modelOut!!)
                    coroutine.viewModel.scope.launch(Dispatchers.Main + ModelErrorExceptionHandler(this, modelOut))
                    {
                        ModelSuccessCoroutine(this@ModelErrorCallback, outModel).run()
                    }

                } catch (e: Exception) {
                    // When parsing fails, including when modelOut is null, the failure is only
                    // logged: neither cb nor cbAny is called.
                    Log.e("Exception", "Loader.loadPage of " + coroutine.viewModel.modelClazzName + " err:" + e.toString())
                }
            }
        }
    }
}
