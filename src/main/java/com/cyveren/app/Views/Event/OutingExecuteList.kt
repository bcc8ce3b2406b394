/*
 * Runs a named JS function on this view model's page and returns its string result. The data value
 * is the first element of the V8 argument array, followed by any extra args. The array is released
 * in finally whether the call returns or throws.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type
import kotlin.reflect.KClass

suspend inline fun <reified A, reified M> JSViewModel<A>.executeOutingList(
    data: M?,
    args: Array<Any>?,
    funName: String
): String {
    // A non-primitive M needs non-null data.
    val mClazz: KClass<*> = M::class
    // Primitive-like values are passed to JS as they are, anything else as JSON
    val jsData: Any? = if (mClazz == Int::class || mClazz == Number::class || mClazz == String::class ||
        mClazz == CharSequence::class || mClazz == Char::class
    ) data else JsonBuilder.instance.adapter<M>(M::class.java as Type).toJson(data!!)
    val dataObj = V8Array(AndroidApplication.jsRuntime).push(jsData)
    try {
        args?.forEach { dataObj.push(it) }
        Log.v("execute function :", "function Hitted")
        return jsPage.executeStringFunction(funName, dataObj)
    } finally {
        dataObj.release()
    }
}
