/*
 * Calls a named function on a JSViewModel's page in the V8 runtime and wraps the page it returns
 * in a new String-typed JSViewModel. The data value goes first in the argument array, followed by
 * any extra args.
 */
package com.cyveren.app.Views.Event

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type
import kotlin.reflect.KClass

suspend inline fun <A, reified M> JSViewModel<A>.executeJsVMObject(data: M?, args: Array<Any>?, funName: String): JSViewModel<String> {
    // For a non-primitive M, data must not be null, since the JSON branch uses data!!.
    val mClazz: KClass<*> = M::class
    // Primitive-like values are passed to JS as they are, anything else as JSON
    val jsData: Any? = if (mClazz == Int::class || mClazz == Number::class || mClazz == String::class ||
        mClazz == CharSequence::class || mClazz == Char::class
    ) data else JsonBuilder.instance.adapter<M>(M::class.java as Type).toJson(data!!)
    val dataObj = V8Array(AndroidApplication.jsRuntime).push(jsData)
    args?.forEach { dataObj.push(it) }

    val childJsPage = jsPage.executeObjectFunction(funName, dataObj)
    dataObj.release()
    return JSViewModel<String>().apply {modelClazzName = String::class.java.simpleName
        jsPage = childJsPage  }
}
