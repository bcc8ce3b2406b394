/*
 * Loads the search page inside the embedded V8 runtime and hands the result back on the main
 * thread. If the JS app is invalid, load() restarts the app. Otherwise it calls
 * app.Loader.loadPage and keeps the returned object in model.jsPage. When cb is set, a random id
 * is registered in JsCallback.callbackRegistry and sent to JS, and calls under that id run
 * onResponse. onResponse delivers Either.Left or the parsed Search as Either.Right to cb via
 * model.scope on Dispatchers.Main.
 */
package com.cyveren.app.Views.Search

import android.util.Log

import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Search
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

import java.lang.reflect.Type

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchActivityOnCreateLoader(val model: JSViewModel<*>,val cb: ((Either<ErrorResponse, Any>) -> Unit)?, val paramsJson: String,val cbAny: (Any?) -> Unit?,val jsViewModelName:String) {

    fun load(){

        if(!model.isJsAppValid()){
           AndroidApplication.checkAndRestartApp()

        }  else {
            var app: V8Object = AndroidApplication.jsRuntime.getObject("app")
            var loader:V8Object = app.getObject("Loader")
            // registers the response handler under a random id that the JS side calls back with
            var callbackId = cb?.let {
                val nextId = JsCallback.random.nextInt()
                JsCallback.callbackRegistry.put(nextId, { response: ErrorResponse?, json: String?, error: Array<String>? -> onResponse(response, json, error) })
                nextId
            }
            var parameters: V8Array = V8Array(AndroidApplication.jsRuntime)
          // Arguments are the view model name, then the parameters JSON, then the callback id as a
          // string only when cb is set.
          parameters?.push (jsViewModelName)?.push(paramsJson)
            if(callbackId!=null)parameters?.push (callbackId?.toString() )
            // The previous page's V8 handle is released before a new one replaces it.
            if(model.jsPage!=null)model.jsPage?.close()
            try {
                model.jsPage = loader.executeObjectFunction("loadPage", parameters)
            } finally {
                parameters.close()
                loader.close()
                app.close()
            }

        }
    }

    private fun onResponse(it: ErrorResponse?, json: String?, error: Array<String>?) {

                    json?.let{Log.v(model.modelClazzName+" out model before ser :",it)}

                    // An error response takes precedence: cb gets Left and the JSON is never
                    // parsed.
                    it?.let { model.scope.launch (Dispatchers.Main){
                                    cb?.invoke(Either.Left(it))
                                   }
                        return
                            }

                            // Null JSON or a null parse result throws here. Any exception from
                            // parsing is only logged, so cb is not invoked in that case.
                            try {
                                json!!.let { it ->
                                    JsonBuilder.instance.adapter<Search>(Search::class.java as Type)
                                            .fromJson(it)?.let {
                                                // Failures inside the launched block go to
                                                // handleAsyncException tagged "onInit-1", along with
                                                // the raw JSON.
                                                var asyExpHandler = CoroutineExceptionHandler { _, exception ->
                                                    model.handleAsyncException("onInit-1","loadPage",paramsJson,json,exception,cbAny)
                                                }
                                                model.scope.launch (Dispatchers.Main.plus(asyExpHandler)){
                                                    Log.i("androidj2v8hook","Inside success callback block")
                                                    cb?.invoke(Either.Right(it)) }
                                            }?: throw NullPointerException()
                                } }catch (e:Exception){Log.e("Exception","Loader.loadPage of "+model.modelClazzName+" err:"+e.toString())}

    }


}
