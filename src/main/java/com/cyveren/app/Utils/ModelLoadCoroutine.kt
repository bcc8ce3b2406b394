/*
 * Starts a page load in the embedded V8 runtime. If the JS app is not valid, it asks the
 * application to check and restart instead. Otherwise it registers a ModelErrorCallback and calls
 * app.Loader.loadPage with the view model name, the params JSON and the callback id, then caches
 * the returned page on the view model. The model arrives later through that callback.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class ModelLoadCoroutine ( val viewModel: JSViewModel<*>,
                       val cb: (Either<*, *>) -> Unit,
                       val paramsJson: String,
                       val cbAny: (Any?) -> Unit,
                       val jsViewModelName: String
) {
    fun run() {
        val isJsAppValid: Boolean = viewModel.isJsAppValid()

        if (!isJsAppValid) {
            AndroidApplication.checkAndRestartApp()
        }
        else {
            val app: V8Object = AndroidApplication.jsRuntime.getObject("app")
            val loader: V8Object = app.getObject("Loader")
            val z: Boolean = cb != null
            val cbObject: String? = if (z)
                // The id returned by registerCallback is passed to JS as a string, and JS uses it
                // to reach this ModelErrorCallback.
                JsCallback.registerCallback(ModelErrorCallback(this@ModelLoadCoroutine)).toString()
            else {
                null
            }
            // Positional arguments: view model name, params JSON, then the callback id.
            val array = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(paramsJson)
            if (z)
            {
                // The callback id JS answers through javaCallback
                array.push(cbObject)
            }
            // Release the last js page on the cached instance to be garbage collected in js-vm
            if (viewModel.jsPage != null) {
                viewModel.jsPage.close()
            }

            try {
                // loadPage returns the page object synchronously, while the model itself comes
                // back later through the registered callback.
                val page :V8Object = loader.executeObjectFunction("loadPage", array)
                viewModel.jsPage = page
            } finally {
                // The finally block releases the argument array and both lookup handles whether or
                // not loadPage throws. The returned page stays open because the view model now
                // holds it.
                array.close()

                loader.close()
                app.close()
            }
        }
    }
}
