/*
 * Builds a V8Array argument list and runs the named string function on the model's jsPage: data
 * goes first, then each arg in order. It returns whatever executeStringFunction returns.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

inline fun ExecuteGetNewEventViewJsFunction(
    model: JSViewModel<*>,
    data: Any?,
    args: Array<out Any?>?,
    funName: String
): Any? {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
    v8Array.push(
        // Numbers, strings and chars go to JS as they are; anything else is sent as JSON
        when(Int::class) {
            // The when subject is Int::class, which this branch lists, so data is pushed
            // unchanged.
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> {
                data
            }
            else -> {
                JsonBuilder.instance.adapter<Any>(Int::class.javaObjectType).toJson(data!!)
            }
        }
    )
    // A null args adds nothing; with data 5 and args [a, b] the JS function receives (5, a, b).
    if(args != null) {
        for (arg in args) {
            v8Array.push(arg)
        }
    }
    Log.v("execute function :","function Hitted")
    return model.jsPage.executeStringFunction(funName,v8Array)
}
