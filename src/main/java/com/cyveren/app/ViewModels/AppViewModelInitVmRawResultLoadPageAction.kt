/*
 * Asks the JavaScript Loader to load the page named jsViewModelName with paramsJson. It closes the
 * view model's previous page object, then stores the new one. If the JS app is not valid, it calls
 * checkAndRestartApp instead.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.ErrorResponse

public class AppViewModelInitVmRawResultLoadPageAction<M : Any, MJS>(
    val viewModel: JSViewModel<M>,
    val cb: ((Any) -> Unit)? = null,
    val paramsJson: String,
    val cbAny: ((Any) -> Unit)? = null,
    val jsViewModelName: String
) {

    fun execute() {

        if (!viewModel.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
        } else {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            val jsPageLoadCallback =
                cb?.let {
                    // The reply is not parsed. cb receives the error when there is one, otherwise
                    // the data as Any, and it is called directly inside the callback with no
                    // switch to Main.
                    JsCallback.registerCallback { error: ErrorResponse?, data: MJS?, _: Array<String>? -> it(error ?: data as Any) }
                }
            var arr = V8Array(AndroidApplication.jsRuntime)

            arr.push(jsViewModelName)?.push(paramsJson)
            // The callback id is pushed only when cb is set, so loadPage gets two or three
            // arguments.
            jsPageLoadCallback?.let { arr.push(it.toString()) }

            viewModel.jsPage?.close()
            viewModel.jsPage = loader.executeObjectFunction("loadPage", arr)
            arr.close()
            loader.close()
            app.close()
        }
    }
}
