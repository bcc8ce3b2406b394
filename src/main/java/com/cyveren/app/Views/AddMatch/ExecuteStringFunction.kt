package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Pushes data as the first JS argument and args after it, then returns the JS function's result.
 */
suspend inline fun <reified T : Any> executeStringFunction(
    model: JSViewModel<*>,
    data: T?,
    args: Array<Any?>?,
    functionName: String,
): Any? {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
    // Numbers, chars and strings are passed as they are; anything else is serialized to JSON
    val jsonString: Any? = when (T::class) {
        // Only these exact classes match, so Long or Double type arguments are serialized as JSON.
        Int::class, Number::class, String::class, CharSequence::class, Char::class -> { data }
        else -> {
            // A null data throws here for any non-flat type.
            JsonBuilder.instance.adapter(T::class.java).toJson(data!!)
        }
    }

    //Pushing Flat parameters first
    v8Array.push(jsonString)

    //Pushing the remaining arguments
    args?.forEach {
        v8Array.push(it)
    }

    Log.v("execute function :" ,"function Hitted")

    return try {
        model.jsPage.executeStringFunction(functionName, v8Array)
    } finally {
        v8Array.release()
    }
}
