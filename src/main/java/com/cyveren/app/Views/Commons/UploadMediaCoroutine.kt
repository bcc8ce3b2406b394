/*
 * Calls a named JavaScript function on the model's V8 page and delivers its answer later. run
 * builds the argument array in this order: the model JSON if present, then args, then a random
 * callback id as a string. It registers a callback under that id in JsCallback.callbackRegistry
 * and then calls the function. When the callback fires, an error goes to cb as Left. Otherwise the
 * response JSON is parsed into a list of GalleryItem and handed to cb as Right on the main
 * dispatcher.
 */
package com.cyveren.app.Views.Commons

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadMediaCoroutine(private val model: JSViewModel<*>, private val inModelJson: Any?, private val cb: (Either<ErrorResponse, AsyncResponse<List<GalleryItem>>>) -> Unit, private val funName: String, private val cbAny: (Any?) -> Unit, private val args: Array<Any?>?) {

    fun run(){
        val array = V8Array(AndroidApplication.jsRuntime)
        inModelJson?.let {
            array.push(it)
            Log.v("IN MODEL is :",it.toString())
        }
        val callback: (ErrorResponse?, String?, Array<String>?) -> Unit = { errorResponse, response, messages ->
            if(errorResponse != null){
                model.scope.launch (Dispatchers.Main){cb(Either.Left(errorResponse))}
            } else run {
                val type =
                    Types.newParameterizedType(
                        MutableList::class.java,
                        GalleryItem::class.java)
                val adapter = JsonBuilder.instance.adapter<List<GalleryItem>>(type)
                // Parsing runs in the callback itself, outside the launched coroutine, so a parse
                // failure or a null response is not routed to exceptionHandler.
                val res = adapter.fromJson(response!!)!!
                val convertedResponse = AsyncResponse(res, messages)
                    // Only exceptions thrown while cb runs reach handleAsyncException.
                    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                        model.handleAsyncException("executeAsyncList-1", funName, inModelJson.toString(), response, exception, cbAny)
                    }
                    model.scope.launch(Dispatchers.Main + exceptionHandler) {
                        cb(Either.Right(convertedResponse))
                    }

            }
        }
        // The callback is found again by this id once the JavaScript side answers.
        val responseId = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(responseId, callback)
        args?.forEach(array::push)
        array.push(responseId.toString())
        model.jsPage.executeVoidFunction(funName,array)
        // This frees the native V8 array once executeVoidFunction returns.
        array.release()
    }
}
