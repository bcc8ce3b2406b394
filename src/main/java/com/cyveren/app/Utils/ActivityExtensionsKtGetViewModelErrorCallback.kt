/*
 * Handles the result the JS loader reports for a page load. An error is posted to cb as
 * Either.Left on the main dispatcher. Otherwise outModel is parsed into the model class with the
 * shared JSON adapter, and the parsed value is handed to the success callback inside a
 * main-dispatcher launch. Exceptions from parsing go to handleAsyncException directly, and
 * exceptions from the launched block go there through the inner handler.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityExtensionsKtGetViewModelErrorCallback (val outer:ActivityExtensionsKtGetViewModelLoadCoroutine) : Function3<ErrorResponse?, String?,  Array<String>?, Unit> {
    override fun invoke(err: ErrorResponse?, outModel: String?,  cookie: Array<String>?) {
        outModel?.let { Log.v(outer.model.modelClazzName + " out model before ser :", it) }
        if (err != null){
               // The return keeps an error response off the parsing path, so cb receives exactly
               // one Left and no Right.
               outer.model.scope.launch(Dispatchers.Main) {
                    // cb!! holds because the load coroutine registers this callback only when cb
                    // is non-null.
                    outer.cb!!.invoke(Either.Left(err))
                }
            return
        }
        try {
            // If both error and model are null, outModel!! throws; the catch reports it to
            // cbAny through handleAsyncException.
            val p0 = JsonBuilder.instance.adapter(outer.model.modelClazz).fromJson(outModel!!)
            if (p0 != null) {
                // The handler catches exceptions thrown later on Main, for example inside cb,
                // which the surrounding try cannot catch.
                outer.model.scope.launch(
                    Dispatchers.Main + ActivityExtensionsKtGetViewModelInnerExceptionHandler(
                        CoroutineExceptionHandler.Key,
                        this@ActivityExtensionsKtGetViewModelErrorCallback,
                        outModel
                    )
                ) {
                    val callBlock = ActivityExtensionsKtGetViewModelSuccessCallback(this@ActivityExtensionsKtGetViewModelErrorCallback, p0)
                    callBlock.run()
                }
                return
            } else{
                // A null parse result, such as the JSON literal null, is only logged, and neither
                // cb nor cbAny is called.
                Log.e("Exception", "Loader.loadPage of "+outer.model.modelClazzName+" err:model is null or error occured")
            }
        } catch (e: Exception) {
            Log.e("Exception", "Loader.loadPage of "+outer.model.modelClazzName+" err:"+e.toString())
            outer.model.handleAsyncException("onInit-1", "loadPage", outer.paramsJson, outModel, e, outer.cbAny)
            return
        }
    }
}
