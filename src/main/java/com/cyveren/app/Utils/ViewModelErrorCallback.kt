package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
The call back that is created on the java side and passed to the methods
in JS that return error and data
(error: any, data: any, keys: String[]) => callback(error, data, keys)
 */
class ViewModelErrorCallback constructor(val loader: ApplyLoadCoroutine) :
    (ErrorResponse?, String?, Array<out String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, out: String?, keys: Array<out String>?) {
        // Raw output is logged before parsing, whether or not an error came with it.
        if (null != out) {
            Log.v(loader.model.modelClazzName + " out model before ser :", out)
        }
        // An error takes precedence over out and is delivered as Left on the main dispatcher; keys
        // are unused.
        if (err != null) {
            loader.model.scope.launch(Dispatchers.Main) {
                loader.cb.invoke(Either.Left(err))
            }
        } else {
            try {
                // Parsed before launching, so bad or null out is only logged and cb never fires.
                val outModel = JsonBuilder.fromJson<Any?>(out!!)
                loader.model.scope.launch(Dispatchers.Main + ViewModelErrorExceptionHandler(CoroutineExceptionHandler.Key, this, out)) {
                    ViewModelSuccessBlock(loader, outModel).run()
                }
            } catch (e: Exception) {
                Log.e("Exception", "Loader.loadPage of " + loader.model.modelClazzName + " err:" + e.toString())
            }
        }
    }
}
