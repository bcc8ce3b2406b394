/*
 * Calls a named JavaScript function on the application-wide V8 runtime from the view model's
 * scope. It passes the model as Gson JSON and discards any result.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.google.gson.Gson
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch

inline fun <reified T> JSViewModel<*>.execute(funName: String, data: Any?, args: Array<out Any?>) {
    scope.launch {
        val reflectArgs = V8Array(AndroidApplication.jsRuntime)
        // The JSON comes first, serialized as T, and the extra args follow in their order.
        reflectArgs.push(Gson().toJson(data, T::class.java))
        args.forEach { reflectArgs.push(it) }
        try {
            AndroidApplication.jsRuntime.executeVoidFunction(funName, reflectArgs)
        } finally {
            // Released whether or not the call throws.
            reflectArgs.release()
        }
    }
}
