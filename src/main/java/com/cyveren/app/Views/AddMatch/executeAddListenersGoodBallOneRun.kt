/*
 * Calls the JS page function funName of model with data, sent as GoodBallInput JSON, followed by
 * each of args, and returns the function's result.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.GoodBallInput
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.reflect.KClass

fun executeAddListenersGoodBallOneRun(model: JSViewModel<*>, data: Any?, args: Array<out Any?>?, funName: String): Any? {
    val array = V8Array(AndroidApplication.jsRuntime)
    // Because the type is fixed, the check below is false, so data always goes as JSON and a null
    // data throws at the !!.
    val dataType: KClass<*> = GoodBallInput::class
    // numbers, chars and strings go to JS as they are, anything else as JSON
    array.push(
        if (dataType == String::class || dataType == Int::class || dataType == Number::class || dataType == CharSequence::class || dataType == Char::class) {
            data
        }else{
            JsonBuilder.instance.
            adapter<Any>(GoodBallInput::class.java).
            toJson(data!!)
        }
    )
    args?.let{ it.forEach{ jsElement -> array.push(jsElement) } }
    Log.v("execute function :", "function Hitted")
    // Released even when the call throws.
    return try { model.jsPage.executeStringFunction(funName, array) } finally { array.release() }
}
