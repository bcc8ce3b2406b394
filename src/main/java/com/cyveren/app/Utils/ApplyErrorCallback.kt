/*
 * Turns the JS loader's callback result into an Either for the ApplyLoadCoroutine's cb, delivered
 * on the main dispatcher of the model's scope: an error becomes Either.Left, otherwise the output
 * JSON is parsed and passed on as Either.Right.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyErrorCallback constructor(val loader: ApplyLoadCoroutine) :
    (ErrorResponse?, String?, Array<out String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, out: String?, keys: Array<out String>?) {
        if (null != out) {
            Log.v(loader.model.modelClazzName + " out model before ser :", out)
        }
        if (err != null) {
            loader.model.scope.launch(Dispatchers.Main) {
                loader.cb.invoke(Either.Left(err))
            }
        } else {
            try {
                // A null out with no error throws here; like a parse failure, it is only logged
                // below and cb is not called.
                val outModel = JsonBuilder.fromJson<Any?>(out!!)
                // Failures inside the success block go to ApplyLoadExceptionHandler with the raw
                // output JSON.
                loader.model.scope.launch(Dispatchers.Main + ApplyLoadExceptionHandler(CoroutineExceptionHandler.Key, this, out)) {
                    ApplySuccessBlock(loader, outModel).run()
                }
            } catch (e: Exception) {
                Log.e("Exception", "Loader.loadPage of " + loader.model.modelClazzName + " err:" + e.toString())
            }
        }
    }
}
