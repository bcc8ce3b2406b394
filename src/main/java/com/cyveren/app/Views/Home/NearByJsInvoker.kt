/*
 * Calls the named function on the view model's JS page. The arguments are the input model if
 * present, then any extra args, then a callback id. Before the call, a NearByOutputHandler is
 * registered under that id in JsCallback.callbackRegistry, so the JS answer reaches this invoker's
 * callback.
 */
package com.cyveren.app.Views.Home

import androidx.collection.set
import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.NearBy
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

internal final class NearByJsInvoker(val viewModel: JSViewModel<*>, val callback: (Either<ErrorResponse, AsyncResponse<NearBy>>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Any?) -> Unit, val args: Array<Any?>?, val repeatable: Boolean): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val v8array: V8Array = V8Array(AndroidApplication.jsRuntime);
        val registry = JsCallback;
        val outputHandler = NearByOutputHandler(this);
        val callbackId = registry.random.nextInt();
        // An earlier entry under the same id is replaced by this assignment.
        registry.callbackRegistry[callbackId] = outputHandler;
        if(inModelJson != null) {
            v8array.push(inModelJson);
            Log.v(viewModel.modelClazzName + " IN MODEL is :", inModelJson.toString());
        }
        // Extra args follow the input model in array order; a null array adds nothing.
        if(args != null) for(a in args) v8array.push(a);
        // The callback id is passed last so the JS side can answer through the registry
        v8array.push(if (repeatable) "repeat#" + callbackId else callbackId.toString());
        // For callbackId 42 the last argument is "repeat#42" when repeatable and "42" otherwise;
        // results come back only through the registered handler.
        viewModel.jsPage.executeVoidFunction(funName, v8array);
    }
}
