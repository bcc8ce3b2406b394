/*
 * Receives the JS loader's answer to loadPage. An error goes to the load block's cb as Left on the
 * main dispatcher. Otherwise the model JSON is parsed into modelClazz and handed to
 * ActivityExtensionsOnInitLoadPageCallbackSuccessDelivery on the main dispatcher, under a delivery
 * exception handler.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityExtensionsOnInitLoadPageCallbackLoaderReply (val outer:ActivityExtensionsOnInitLoadPageCallbackLoadBlock) : Function3<ErrorResponse?, String?,  Array<String>?, Unit> {
    override fun invoke(err: ErrorResponse?, outModel: String?,  cookie: Array<String>?) {
        outModel?.let { Log.v(outer.model.modelClazzName + " out model before ser :", it) }

        if (err != null){
            outer.model.scope.launch(Dispatchers.Main) {
                // cb is non-null here, because the load block registers this reply only when cb is
                // set.
                outer.cb!!.invoke(Either.Left(err))
            }
            return
        }
        try {
            // outModel must be non-null when err is null. A null or unparsable string throws and
            // is only logged by the catch below, so cb receives nothing.
            val p0 = JsonBuilder.instance.adapter(outer.model.modelClazz).fromJson(outModel!!)
            if (p0 != null) {
                outer.model.scope.launch(
                    Dispatchers.Main + ActivityExtensionsOnInitLoadPageCallbackDeliveryExceptionHandler(
                        CoroutineExceptionHandler.Key,
                        this@ActivityExtensionsOnInitLoadPageCallbackLoaderReply,
                        outModel
                    )
                ) {
                    val callBlock = ActivityExtensionsOnInitLoadPageCallbackSuccessDelivery(this@ActivityExtensionsOnInitLoadPageCallbackLoaderReply, p0)
                    callBlock.run()
                }
                return
            } else{
                // A parse that yields null is logged, and nothing is delivered.
                Log.e("Exception", "Loader.loadPage of "+outer.model.modelClazzName+" err:no model or err:found")
            }
        } catch (e: Exception) {
            Log.e("Exception", "Loader.loadPage of "+outer.model.modelClazzName+" err:"+e.toString())
            return
        }
    }
}
