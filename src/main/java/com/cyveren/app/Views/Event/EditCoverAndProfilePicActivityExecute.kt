/*
 * Calls a named function on the JS page behind a view model and returns its string result. The
 * first argument is the data; numbers, strings and chars go as they are, and other types are first
 * turned into JSON by a JsonBuilder adapter. Any extra args follow in their given order.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

inline fun <reified T> executeJsFunction(model: JSViewModel<*>, data: T?, args: Array<Any>?, funName: String): Any? {
    val ary = V8Array(AndroidApplication.jsRuntime)
    // Numbers, strings and chars go to the JS side as they are; anything else is sent as JSON
    val dataValue: Any? = when (T::class) {
        Int::class, Number::class, String::class, CharSequence::class, Char::class -> data
        else -> {
            // The !! means data must not be null when T is not one of the types above.
            JsonBuilder.instance.adapter<T>(T::class.java).toJson(data!!)
        }
    }


    ary.push(dataValue)
    if (args != null) {
        for (i in 0..args.size-1) {
            ary.push(args[i])
        }
    }
    Log.v("execute function :","function Hitted")
    // Releasing in finally frees the native array even when the JS call throws.
    return try { model.jsPage.executeStringFunction(funName,ary) } finally { ary.release() }
}
