/*
 * Calls a named function on the view model's JS page with the input model and any extra args, and
 * returns the function's string result. The arguments travel in a fresh V8 array on the app's
 * shared runtime.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

internal inline fun <reified T> executeWithAddEditMatchArgument(
    model: JSViewModel<*>,
    inModel: T,
    args: Array<out Any?>?,
    funName: String
): Any? {
    val inModelJsArray = V8Array(AndroidApplication.jsRuntime)
    // Numbers and text are passed to JS as they are, anything else as JSON
    inModelJsArray.push(
        when (T::class) {
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> inModel
            else -> JsonBuilder.instance.adapter(T::class.java).toJson(inModel!!)
        }
    )
    args?.forEach { inModelJsArray.push(it) }
    val outModelJson: Any?
    Log.v("execute function :", "function Hitted")
    outModelJson = try {
        model.jsPage.executeStringFunction(funName, inModelJsArray)
    } finally {
        // Frees the native array even when the JS call throws.
        inModelJsArray.release()
    }
    return outModelJson
}
