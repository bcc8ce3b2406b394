package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Runs Loader.loadPage in the JS runtime for jsViewModelName with paramsJson.
 */
class LoadPageCoroutine (val viewModel: JSViewModel<*>, val cb: (Either<*, *>) -> Unit, val paramsJson: String, val cbAny: (Any?) -> Unit,
                          val jsViewModelName: String) {
    fun run() {
        val isJsAppValid: Boolean = viewModel.isJsAppValid()

        // When the JS app is invalid, no page is loaded and the app restart check runs instead.
        if (!isJsAppValid) {
            AndroidApplication.checkAndRestartApp()
        }
        else {
            val app : V8Object = AndroidApplication.jsRuntime.getObject("app")

            val loader: V8Object = app.getObject("Loader")

            val z: Boolean = cb != null
            val cbObject: String? = if (z)
                JsCallback.registerCallback(LoadPageErrorCallback(this@LoadPageCoroutine)).toString()
            else
                null
            // Arguments are positional: view model name, params JSON, then the callback id.
            val array = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(paramsJson)
            if (z) {
                // The callback id JS answers through javaCallback
                array.push(cbObject)
            }
            // Release the last js page on the cached instance to be garbage collected in js-vm
            if (viewModel.jsPage != null) {
                viewModel.jsPage.close()
            }

            // The returned page is kept on the view model so the next load can close it.
            try {
                val page : V8Object = loader.executeObjectFunction("loadPage", array)
                viewModel.jsPage = page
            } finally {
                // Local V8 handles are closed after the call in reverse order of acquisition. The page
                // stays open on viewModel.jsPage.
                array.close()
                loader.close()
                app.close()
            }
        }
    }
}
