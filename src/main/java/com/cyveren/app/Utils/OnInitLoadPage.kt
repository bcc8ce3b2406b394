/*
 * Runs the same page load as LoadPageCoroutine, but wraps cb inline as a JsCallback and releases
 * the V8 handles in a finally block. The runtime is reached only when the model reports a valid JS
 * app; otherwise the app restart check runs.
 */
package com.cyveren.app.Utils

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel

class OnInitLoadPage(
    private val model:JSViewModel<*>,
    private val cb:((Either<*, *>)->Unit)?,
    private val paramsJson:String,
    private val cbAny: ((Any?) -> Unit)?,
    private val jsViewModelName:String,
) {

    operator fun invoke() {
        if (model.isJsAppValid()) {
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // The answer reaches cb as Left(error) or Right(data) through the registered id.
            val cbObj = cb?.let {
                // The third callback argument is ignored, and a non-null err wins over data.
                JsCallback.registerCallback<Any> { err, data, _ ->
                    it(if (err != null) Either.Left(err) else Either.Right(data))
                }.toString()
            }


            val args = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(paramsJson)
            // Here the callback id sits right after paramsJson, as the third argument.
            if (cbObj != null) {
                args.push(cbObj)
            }
            // no app model is passed when loading the page
            val modelJson: String? = null
            if (modelJson != null) {
                args.push(modelJson)
            }
            model.jsPage?.close()
            try {
                model.jsPage = loader.executeObjectFunction("loadPage", args)
            } finally {
                args.close()
                loader.close()
                app.close()
            }

        } else {
            AndroidApplication.checkAndRestartApp()
        }
    }


}
