/*
 * Invokes a JS page function by name, passing inModel first and then each extra arg, and returns
 * its string result.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

internal inline fun <reified T> executeWithIntegerArgumentFromListenerFive(
    model: JSViewModel<*>,
    inModel: T,
    args: Array<out Any?>?,
    funName: String
): Any? {
    val inModelJsArray = V8Array(AndroidApplication.jsRuntime)
    // Numbers and text are passed to JS as they are, anything else as JSON
    inModelJsArray.push(
        when (T::class) {
            // For types outside this list, a null inModel throws at the !! before the JS call is
            // made.
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> inModel
            else -> JsonBuilder.instance.adapter(T::class.java).toJson(inModel!!)
        }
    )
    // A null args array adds nothing, which leaves the JS function with a single argument.
    args?.forEach { inModelJsArray.push(it) }
    val outModelJson: Any?
    Log.v("execute function :", "function Hitted")
    outModelJson = try {
        model.jsPage.executeStringFunction(funName, inModelJsArray)
    } finally {
        inModelJsArray.release()
    }
    return outModelJson
}
