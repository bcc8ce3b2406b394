package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitVmLoadPageLoggingResultCallback<T>(val action : InitVmLoaderLoadPageAction<T>) : Function3<ErrorResponse?,String?, Array<String>?,Unit> {
    override fun invoke(err : ErrorResponse?,outModel : String?,srcJsError : Array<String>?) {

        if (outModel != null)
            Log.v(action.model.modelClazzName+" out model before ser :",outModel)
        var deserializedModelObj : T?

        val cb= action.cb

        // The error path sends Left without the async exception handler, so failures in cb are not
        // routed to the model.
        if(err!=null){
            action.model.scope.launch(Dispatchers.Main){cb!!(Either.Left(err))}
            return
        }

        try{
            // The target type is the model class of the view model. A null outModel or bad JSON is
            // logged and reported to cbAny.
            deserializedModelObj = JsonBuilder.deSerForJS(outModel!!, action.model.modelClazz) as T?
            Log.v(action.model.modelClazzName+" out model after ser :",deserializedModelObj.toString())

            //failures while delivering the result go to the model's async exception handling
            action.model.scope.launch(Dispatchers.Main + InitVmLoadPageLoggingDeliveryExceptionHandler(CoroutineExceptionHandler, this, outModel)){
                // Runs on the main thread. Exceptions from cb go to
                // InitVmLoadPageLoggingDeliveryExceptionHandler together with the raw outModel.
                InitVmLoadPageLoggingSuccessDelivery(this@InitVmLoadPageLoggingResultCallback, deserializedModelObj).run()
            }
        }catch (e :Exception){
            Log.e("Exception", "Loader.loadPage of " + action.model.modelClazzName + " err:" + e.toString());
            action.model.handleAsyncException("onInit-1", "loadPage", action.paramsJson, outModel, e, action.cbAny)
        }
    }
}
