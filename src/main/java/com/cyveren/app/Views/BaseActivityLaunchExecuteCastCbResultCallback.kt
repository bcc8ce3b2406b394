/*
 * Converts a JS reply into an Either for the request's cb on Main. An ErrorResponse becomes Left.
 * Otherwise Gson parses the output JSON into a generic object, which is delivered as Right inside
 * an AsyncResponse under BaseActivityLaunchExecuteCastCbDeliveryExceptionHandler.
 */
package com.cyveren.app.Views

import android.util.Log
import com.google.gson.Gson
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteCastCbResultCallback(private val execute: BaseActivityLaunchExecuteCastCbRequest): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?) {
        if (response != null) {
            execute.model.scope.launch(Dispatchers.Main) {
                execute.cb.invoke(Either.Left(response))
            }
            return
        }
        try {
            // Parse the JS result and hand it to the caller on the main thread
            val outModel = Gson().fromJson(outModelJson, Any::class.java)
            val asyncResponse = AsyncResponse(outModel, outArgs)
            execute.model.scope.launch(Dispatchers.Main + BaseActivityLaunchExecuteCastCbDeliveryExceptionHandler(execute, outModelJson)) {
                BaseActivityLaunchExecuteCastCbSuccessDelivery(execute, asyncResponse).run()
            }
        } catch (e: Exception) {
            // Here a parse failure is only logged, and cb receives nothing.
            Log.e("Exception", "ExecuteAsync of fn: ${execute.funName} err: ${e.toString()}")
        }
    }
}
