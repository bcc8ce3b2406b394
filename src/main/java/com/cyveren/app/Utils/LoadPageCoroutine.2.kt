/*
 * Asks the JavaScript runtime's app.Loader to load a page for a named view model. It passes the
 * params JSON and, when cb is set, a registered callback id, and the returned page object replaces
 * the model's jsPage.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class LoadPageCoroutine(
    val model: JSViewModel<*>,
    val cb: ((Either<*, *>) -> Unit)?,
    val paramsJson: String,
    val cbAny: ((Any?) -> Unit)?,
    val jsViewModelName:String,
) {

    operator fun invoke() {
        if (model.isJsAppValid()) {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // LoadPageErrorCallback is given this instance, and it is registered only when cb is
            // non-null.
            val cbObj = cb?.let { JsCallback.registerCallback(LoadPageErrorCallback(this)).toString() }


            val args = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(paramsJson)
            // no app model is passed when loading the page
            val modelJson: String? = null
            if (modelJson != null) {
                args.push(modelJson)
            }
            // The callback id goes last, and only when cb is given.
            cbObj?.let { args.push(it) }
            // The previous page handle is closed before it is overwritten.
            model.jsPage?.close()
            model.jsPage = loader.executeObjectFunction("loadPage", args)
            args.close()
            loader.close()
            app.close()

        } else {
            // No load is tried while the JS app is invalid; the app restart check runs instead.
            AndroidApplication.checkAndRestartApp()
        }
    }
}
