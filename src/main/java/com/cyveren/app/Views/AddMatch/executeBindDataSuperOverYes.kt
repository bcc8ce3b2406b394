/*
 * Runs funName on model's JS page with an Int data value, then each of args, and returns what the
 * function returns.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.reflect.KClass

fun executeBindDataSuperOverYes(model: JSViewModel<*>, data: Any?, args: Array<out Any?>?, funName: String): Any? {
    val array = V8Array(AndroidApplication.jsRuntime)
    // The condition holds for Int::class, so data goes to JS unchanged and the JSON branch never
    // runs.
    val dataType: KClass<*> = Int::class
    // numbers, chars and strings go to JS as they are, anything else as JSON
    array.push(
        if (dataType == String::class || dataType == Int::class || dataType == Number::class || dataType == CharSequence::class || dataType == Char::class) {
            data
        }else{
            JsonBuilder.instance.
            adapter<Any>(Int::class.javaObjectType).
            toJson(data!!)
        }
    )
    // A null args pushes nothing more.
    args?.let{ it.forEach{ jsElement -> array.push(jsElement) } }
    Log.v("execute function :", "function Hitted")
    // The try/finally releases the V8Array whether executeStringFunction returns or throws.
    try {
        return model.jsPage.executeStringFunction(funName, array)
    } finally {
        array.release()
    }
}
