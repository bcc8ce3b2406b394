/*
 * Receives the JS loader's answer for a load started by ObservedOnInitLoadPageCoroutine. An error
 * reaches coroutine.cb as a Left; otherwise the JSON is read into a generic JSAppModel and reaches
 * cb as a Right via ObservedOnInitSuccessDelivery, both on Dispatchers.Main in the view model's
 * scope.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ObservedOnInitLoadPageResultCallback(val coroutine: ObservedOnInitLoadPageCoroutine):Function3<ErrorResponse?,String?,Array<String>?,Unit> {
    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, jsCallbacks: Array<String>?) {
        if(outModelJson !=null) Log.v("${coroutine.model.modelClazzName} out model before ser :", outModelJson)
        if(errorResponse != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(errorResponse))
            }
        }
        else{
            try{
                // If outModelJson is null or cannot be parsed, the error is only logged and cb
                // never hears of this load.
                val outModel = JsonBuilder.instance.adapter<JSAppModel>(JSAppModel::class.java).fromJson(outModelJson!!)
                // Delivery exceptions go to ObservedOnInitDeliveryExceptionHandler together with
                // the raw JSON.
                coroutine.model.scope.launch(Dispatchers.Main + ObservedOnInitDeliveryExceptionHandler(CoroutineExceptionHandler, this@ObservedOnInitLoadPageResultCallback, outModelJson)) {
                    ObservedOnInitSuccessDelivery(this@ObservedOnInitLoadPageResultCallback, outModel).run()
                }
            }
            catch(e:Exception){
                Log.e("Exception" , "Loader.loadPage of ${coroutine.model.modelClazzName} err:${e.toString()}")
            }

        }
    }
}
