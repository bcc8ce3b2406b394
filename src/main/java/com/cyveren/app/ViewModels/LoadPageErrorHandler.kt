package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
    Result callback of Loader.loadPage: receives either an error or the serialized out model.
 */

class LoadPageErrorHandler<T>(private  val action : LoadPageAction<T>) : Function3<ErrorResponse?,String?, Array<String>?,Unit> {
    override fun invoke(err : ErrorResponse?,outModel : String?,srcJsError : Array<String>?) {

        if (outModel != null)
            Log.v(action.model.modelClazzName+" out model before ser :",outModel)
        var deserializedModelObj : T?

        val cb= action.cb

        // An error takes precedence: outModel is then not parsed, and cb receives Left on the main
        // thread.
        if(err!=null){
            action.model.scope.launch(Dispatchers.Main){cb!!(Either.Left(err))}
            return
        }

        try{
            // The target type is the model class of the view model. A null outModel or bad JSON is
            // only logged, and cb is never called.
            deserializedModelObj = JsonBuilder.deSerForJS(outModel!!, action.model.modelClazz) as T?
            Log.v(action.model.modelClazzName+" out model after ser :",deserializedModelObj.toString())

            // cb always runs on the main dispatcher of the model's scope.
            action.model.scope.launch(Dispatchers.Main){cb!!.invoke(Either.Right(deserializedModelObj))}
        }catch (e :Exception){
            Log.e("Exception", "Loader.loadPage of " + action.model.modelClazzName + " err:" + e.toString());
        }
    }
}
