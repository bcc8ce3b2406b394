/*
 * Calls a named JS function synchronously and returns its string result, with the first argument
 * converted according to T.
 */
package com.cyveren.app.Views.Event

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

inline fun <V, reified T : Any> runStringFunction(model: JSViewModel<V>, data: T?, args: Array<out Any>?, funName: String): String{
    val array = V8Array(AndroidApplication.jsRuntime)
    // Simple values are handed to JS as they are, anything else as JSON
    val json = if(T::class == String::class || T::class == Int::class || T::class == Number::class || T::class == CharSequence::class || T::class == Char::class){
        data
    }else{
        // Here data must be non-null because of the !! operator.
        JsonBuilder.instance.adapter(T::class.java).toJson(data!!)
    }

    array.push(json)
    args?.forEach{ arg ->
        array.push(arg)
    }
    android.util.Log.v("execute function :", "function Hitted")
    // The array is released after the string result is returned or the call throws.
    return try {
        model.jsPage.executeStringFunction(funName, array)
    } finally {
        array.release()
    }
}
