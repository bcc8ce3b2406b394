/*
 * Calls funName on the model's JS page with data as argument 0 and any args after it. It returns
 * the string result and releases the V8 array once the call finishes.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.reflect.KClass

fun executeAddListenersGetRoundNames(model: JSViewModel<*>, data: Any?, args: Array<out Any?>?, funName: String): Any? {
    val array = V8Array(AndroidApplication.jsRuntime)
    // dataType is the constant String::class, so the condition below is always true and data goes
    // to JS unchanged.
    val dataType: KClass<*> = String::class
    // numbers, chars and strings go to JS as they are, anything else as JSON
    array.push(
        if (dataType == String::class || dataType == Int::class || dataType == Number::class || dataType == CharSequence::class || dataType == Char::class) {
            data
        }else{
            JsonBuilder.instance.
            adapter<Any>(String::class.java).
            toJson(data!!)
        }
    )
    // When args is null, let is skipped and only data is sent.
    args?.let{ it.forEach{ jsElement -> array.push(jsElement) } }
    Log.v("execute function :", "function Hitted")
    // finally releases the array whether the JS call returns or throws.
    return try {
        model.jsPage.executeStringFunction(funName, array)
    } finally {
        array.release()
    }
}
