/*
 * Builds a String-typed view model whose JS page is the object returned by calling the function at
 * path on the given model's page. The id and then any extra args are the call's arguments.
 */
package com.cyveren.app.Views.Home

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

internal fun notificationSeriesPage(model: JSViewModel<*>, id: String, args: Array<out Any?>?, path: String): JSViewModel<String> {
    val runtime = AndroidApplication.jsRuntime
    val array = V8Array(runtime)

    if (id::class == String::class) {
        array.push(id)
    } else {
        array.push(JsonBuilder.instance.adapter(String::class.java).toJson(id))
    }

    args?.forEachIndexed { index, any ->
        array.push(any)
    }
    val returnedPage = try {
        model.jsPage.executeObjectFunction(path, array)
    } finally {
        array.release()
    }
    val vm = JSViewModel<String>()
    vm.modelClazzName = String::class.java.simpleName
    vm.jsPage = returnedPage
    return vm
}
