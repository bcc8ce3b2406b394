/*
 * Receives the loader's answer as an error, an output model JSON and a callback list, and turns it
 * into an Either for cb. Errors go to cb as Left on the Main dispatcher. Otherwise the JSON is
 * parsed into the model's class with Moshi, and the value is passed to
 * onInitLoadPageWithModelJsonNullLoggingSuccess on Main. Parse problems and a null result are only
 * logged.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnInitLoadPageWithModelJsonNullLoggingResultCallback<T>(
    private val model: JSViewModel<T>,
    private val cb: ((Either<*, *>) -> Unit)?
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(error: ErrorResponse?, outModelJson: String?, callbackList: Array<String>?) {
        outModelJson?.also {
            Log.v("${model.modelClazzName} out model before ser :", it)
        }
        // A non-null error wins even when outModelJson is also set; the JSON is then only logged,
        // never parsed.
        if (error != null) {
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Left(error))
            }
        } else {
            try {
                // A null outModelJson throws at !! and lands in the catch below. Because also
                // returns the parsed value, the elvis log runs only when fromJson itself yields
                // null, for example for the JSON text null, and cb is then never called.
                JsonBuilder.instance.adapter<T>(
                    model.modelClazz
                ).fromJson(outModelJson!!)?.also {
                    // Parsing runs on the calling thread; only delivery hops to Main. An exception
                    // thrown by cb happens inside this coroutine, outside the try.
                    model.scope.launch(Dispatchers.Main) {
                        onInitLoadPageWithModelJsonNullLoggingSuccess(cb, it)
                    }

                } ?: Log.e("Exception", "Loader.loadPage of ${model.modelClazzName} err:null out model")
            } catch (e: Exception) {
                Log.e("Exception", "Loader.loadPage of ${model.modelClazzName} err:${e.toString()}")

            }
        }
    }
}
