/*
 * Invokes funName on the model's JS page, with data first and the optional args behind it. It
 * returns the resulting string and releases the argument array whether or not the call succeeds.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

fun makeTeamFragmentGetClickListenerExecuteTeamNamesInfo(
    model: JSViewModel<*>,
    data: Any?,
    args: Array<out Any?>?,
    funName: String
): Any? {

    // The when subject is the constant Int::class, so data is always passed as it is, null
    // included, rather than as JSON.
    val r = V8Array(AndroidApplication.jsRuntime)

    // primitive-like payload types are passed as they are, anything else as JSON
    val value: Any? = when (Int::class) {
        Int::class,
        Number::class,
        String::class,
        CharSequence::class,
        Char::class -> data
        else -> JsonBuilder.instance.adapter<Any>(Int::class.javaObjectType as Type).toJson(data!!)
    }

    r.push(value)//convert data to json 0 index
    if (args != null) {
        for (i in args) r.push(i)
    }
    Log.v("execute function :", "function Hitted")
    // executeStringFunction's string is the return value; finally releases r on both the normal
    // and the throwing path.
    return try {
        model.jsPage.executeStringFunction(funName, r)
    } finally {
        r.release()
    }

}
