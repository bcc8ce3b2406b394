/*
 * Calls the JS Loader's getSession synchronously and wraps the returned JS object in a new
 * string-typed view model. The passed model's modelClazzName is overwritten with "String" first,
 * so getSession gets "string" and then the message.
 */
package com.cyveren.app.Views.Login

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

fun<TModel :JSViewModel<*>> GetSession<TModel>.onInitSync(model: TModel, message: String): JSViewModel<String> {
    model.modelClazzName = String::class.java.simpleName
    val app = AndroidApplication.jsRuntime.getObject("app")
    val loader =
        app.getObject("Loader")
    val args = V8Array(AndroidApplication.jsRuntime).push(model.modelClazzName.lowercase())
        .push(message)

    val childJsPage = try {
        loader.executeObjectFunction(
            "getSession",
            args
        )
    } finally {
        // These handles are released even if getSession throws.
        args.release()
        loader.release()
        app.release()
    }

    var newModel = JSViewModel<String>()
    newModel.modelClazzName = String::class.java.simpleName
    newModel.jsPage = childJsPage
    return newModel
}
