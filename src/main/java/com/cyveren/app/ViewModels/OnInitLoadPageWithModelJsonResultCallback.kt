/*
 * Callback for the loader's reply. An error is delivered to cb as Either.Left on the Main
 * dispatcher. Otherwise the output JSON is parsed with Moshi into model.modelClazz, and the value
 * goes to onInitLoadPageWithModelJsonSuccess on Main. A null parse result and any parse exception
 * never reach cb.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnInitLoadPageWithModelJsonResultCallback<T>(
    private val model: JSViewModel<T>,
    private val cb: ((Either<*, *>) -> Unit)?
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(error: ErrorResponse?, outModelJson: String?, callbackList: Array<String>?) {
        outModelJson?.also {
            Log.v("${model.modelClazzName} out model before ser :", it)
        }
        // The error branch ignores outModelJson; it is only logged above.
        if (error != null) {
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Left(error))
            }
        } else {
            try {
                // If fromJson returns null, for example for the JSON text null, also is skipped
                // and nothing is delivered or logged.
                JsonBuilder.instance.adapter<T>(
                    model.modelClazz
                ).fromJson(outModelJson!!)?.also {
                    model.scope.launch(Dispatchers.Main) {
                        onInitLoadPageWithModelJsonSuccess(cb, it)
                    }

                }
            } catch (e: Exception) {
                // Reached on malformed JSON or a null outModelJson hitting !!; the failure is
                // logged only and cb is not called.
                Log.e("Exception", "Loader.loadPage of ${model.modelClazzName} err:${e.toString()}")

            }
        }
    }
}
