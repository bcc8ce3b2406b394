/*
 * Calls a named function on the view model's JS page without waiting for a return value, and lets
 * the JS side answer later through a registered callback. The function receives the optional input
 * model first, then any extra args, then the callback id as a string. When JS invokes that id, the
 * reply is turned into an Either and delivered to cb on the main thread.
 */
package com.cyveren.app.Views.Event

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

inline fun <V, reified T> executeAsyncObject(vm: JSViewModel<V>, inModelJson: Any?, noinline cb : (Either<ErrorResponse, AsyncResponse<JSViewModel<T>>>) -> Unit, funName: String, noinline cbAny : (Any?) -> Unit, args: Array<out Any>?){
    val array = V8Array(AndroidApplication.jsRuntime)
    inModelJson?.let {
        array.push(inModelJson)
        android.util.Log.v("IN MODEL is :", inModelJson.toString())
    }
    // The random int is the key under which cbFunc is stored, and JS uses it to find this call's
    // callback.
    val mapKey = JsCallback.random.nextInt()
    val cbFunc = { error: ErrorResponse?, response: V8Object?, _: Array<String>? ->
        if (error != null) {
            vm.scope.launch(Dispatchers.Main) {
                cb(Either.Left(error))
            }
        } else {
            // On success the returned V8Object becomes the jsPage of a new JSViewModel<T>, tagged
            // with T's simple class name, which is why T must be reified.
            val model = JSViewModel<T>()
            model.modelClazzName = T::class.java.simpleName
            model.jsPage = response!!
            val resp = AsyncResponse(model, null)
            // An exception thrown by cb goes to vm.handleAsyncException, together with the
            // function name and input text, instead of crashing the main scope.
            vm.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->

                vm.handleAsyncException("executeAsyncObject-1", funName, inModelJson.toString(), null, exception, cbAny)
            }) {
                cb(Either.Right(resp))
            }
        }
    }
    JsCallback.callbackRegistry.put(mapKey, cbFunc)
    // For example, inModelJson j and args ["x"] give the JS call (j, "x", key).
    args?.forEach{ a ->
        android.util.Log.v("IN MODEL arguments :", a.toString())
        array.push(a)
    }
    // The callback id goes last so the JS side can report its result back
    array.push(mapKey.toString())

    // The array is released whether executeVoidFunction returns or throws.
    try {
        vm.jsPage.executeVoidFunction(funName, array)
    } finally {
        array.release()
    }
}
