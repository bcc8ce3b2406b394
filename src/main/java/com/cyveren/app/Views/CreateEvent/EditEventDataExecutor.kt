/*
 * Builds a V8 argument array on the application's JS runtime and calls the named function on
 * jsPage through executeStringFunction, returning its result unchanged.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

// Int data is passed to the JS function as-is, without JSON serialisation
suspend fun JSViewModel<*>.executeEditEventData(data: Any?, args: Array<Any>?, funName: String): Any? {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
    val retValue = data
    // Data is always pushed first, so it becomes the JS function's first argument, and any extra
    // args follow in array order.
    v8Array.push(retValue)
    if (args != null) {
        args.forEach { arg ->
            v8Array.push(arg)
        }
    }
    Log.v("execute function :","function Hitted")
    val asyncTypeDeferred = jsPage.executeStringFunction(funName, v8Array)
    return asyncTypeDeferred
}
