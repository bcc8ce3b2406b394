/*
 * Invokes the named function on the view model's JS page with inModel followed by any extra args,
 * and returns the string it yields.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

internal inline fun <reified T> executeWithStringArgument(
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
        // Sits in finally so the V8 array is released whether the call returns or throws, and the
        // result is returned only after that.
        inModelJsArray.release()
    }
    return outModelJson
}
