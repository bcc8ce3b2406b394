/*
 * Calls app.Loader.loadPage in the JavaScript runtime for a named view model and stores the
 * returned object as model.jsPage. When cb is set, a bridge callback is registered and its string
 * form is passed as the third argument. That callback sends an error to cb as Either.Left, or
 * parses the reply into model.modelClazz and hands it to LoadPageSuccessBlock on the main thread.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadPageBlock(
    val model: JSViewModel<*>,
    val cb: ((Any?) -> Unit)?,
    val paramsJson: String,
    val cbAny: ((Any?) -> Unit)?,
    val jsViewModelName: String
) {
    fun run() {
        // When the JS app is not valid, no page is loaded and cb is never called; only
        // AndroidApplication.checkAndRestartApp runs.
        if (!model.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
        } else {
            val appV8Object = AndroidApplication.jsRuntime.getObject("app")
            val loaderV8Object = appV8Object.getObject("Loader")
            // The reply reaches cb: an error as Left, otherwise the model parsed into model.modelClazz,
            // delivered on the main thread.
            val function = cb?.let { callback ->
                JsCallback.registerCallback { err: ErrorResponse?, outModel: String?, _: Array<String>? ->
                    if (err != null) {
                        model.scope.launch(Dispatchers.Main) { callback(Either.Left(err)) }
                    } else {
                        // A null outModel or bad JSON is only logged, and cb is not called.
                        try {
                            val parsed = JsonBuilder.deSerForJS(outModel!!, model.modelClazz)
                            model.scope.launch(Dispatchers.Main) { LoadPageSuccessBlock(this@LoadPageBlock, parsed).run() }
                        } catch (e: Exception) {
                            Log.e("Exception", "Loader.loadPage of " + model.modelClazzName + " err:" + e.toString())
                        }
                    }
                }
            }
            val params = V8Array(AndroidApplication.jsRuntime)
                .push(jsViewModelName)
                .push(paramsJson)
            // Without cb, loadPage gets only the name and params, so no reply is delivered.
            function?.let { params.push(it.toString()) }
            try {
                val res = loaderV8Object.executeObjectFunction("loadPage", params)
                // The old page is closed before it is replaced so its V8 handle is released; if
                // loadPage throws, the old page stays.
                if (model.jsPage != null) {
                    model.jsPage!!.close()
                }
                model.jsPage = res
            } finally {
                params.close()
                loaderV8Object.close()
                appV8Object.close()
            }
        }
    }
}
