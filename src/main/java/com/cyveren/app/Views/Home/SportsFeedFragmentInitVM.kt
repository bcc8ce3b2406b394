/*
 * Asks the JavaScript runtime's app.Loader to load a page for jsViewModelName with paramsJson, and
 * stores the returned page object on the view model. When cb is given, a random id is registered
 * in JsCallback.callbackRegistry and passed to loadPage as a third argument. The handler
 * registered under that id parses the output JSON into a Home model and delivers it, or the error,
 * to cb on the main dispatcher. Parse failures and exceptions raised inside the delivering
 * coroutine both go to viewModel.handleAsyncException tagged "onInit-1".
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Home
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SportsFeedFragmentInitVM(
    private val viewModel: JSViewModel<*>,
    private val cb: ((Either<ErrorResponse, *>) -> Unit)?,
    private val paramsJson: String,
    private val cbAny: ((Any?) -> Unit)?,
    private val jsViewModelName: String
) {
    fun run() {
        // If the JS app is not valid, the app is restarted and nothing is loaded, so cb is never
        // called on this path.
        if (!viewModel.isJsAppValid()) {
            AndroidApplication.checkAndRestartApp()
            return
        }
        val loaderParent = AndroidApplication.jsRuntime.getObject("app")
        val loader = loaderParent.getObject("Loader")
        val cbId =
            cb?.let { cb ->
                val id = JsCallback.random.nextInt()
                // The handler receives either an error or the output JSON; outArgs is not read.
                JsCallback.callbackRegistry.put(id, fun(errorC: ErrorResponse?, outjson: String?, outArgs: Array<String>?) {
                    if (outjson != null)
                        Log.v("${viewModel.modelClazzName} out model before ser :", outjson)
                    // A loader error goes to cb as Left without outjson being parsed.
                    if (errorC != null) {
                        viewModel.scope.launch(Dispatchers.Main) { cb(Either.Left(errorC)) }
                    } else {
                        try {
                            val adapterReflect =
                                JsonBuilder.instance.adapter(Home::class.java)
                            // A null outjson or a null parse result throws here; the catch below
                            // logs it and hands it to handleAsyncException.
                            val modelObject = outjson?.let {
                                adapterReflect.fromJson(it)
                            } ?: throw NullPointerException()
                            // This handler catches anything cb throws inside the launched
                            // coroutine, because the surrounding catch only sees exceptions raised
                            // before launch returns.
                            viewModel.scope.launch(
                                Dispatchers.Main + object : AbstractCoroutineContextElement(
                                    CoroutineExceptionHandler
                                ), CoroutineExceptionHandler {
                                    override fun handleException(
                                        context: CoroutineContext,
                                        exception: Throwable
                                    ) {
                                        viewModel.handleAsyncException(
                                            "onInit-1",
                                            "loadPage", paramsJson, outjson, exception, cbAny
                                        )
                                    }
                                }
                            ) {
                                Log.i("androidj2v8hook", "Inside success callback block")
                                cb(
                                    Either.Right(
                                        modelObject
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            // Only exceptions thrown before launch, such as a parse error or the
                            // null check, reach this point.
                            Log.e(
                                "Exception",
                                "Loader.loadPage of ${viewModel.modelClazzName} err:${e.toString()}"
                            )
                            viewModel.handleAsyncException(
                                "onInit-1",
                                "loadPage", paramsJson, outjson, e, cbAny
                            )
                        }
                    }

                })
                id
            }

        // Without cb there is no id, so loadPage receives only two arguments.
        val callbackId = cbId?.toString()
        val params = V8Array(AndroidApplication.jsRuntime)
        params
            .push(jsViewModelName)
            .push(paramsJson)
        callbackId?.let { cid ->
            params.push(cid)
        }
        // The previous page object is closed before the result of loadPage replaces it.
        if (viewModel.jsPage != null)
            viewModel.jsPage.close()
        val vw = try {
            loader.executeObjectFunction(
                "loadPage",
                params
            )
        } finally {
            // Done in finally so the params array and both JS objects fetched above are released
            // whether or not loadPage throws.
            params.close()
            loader.close()
            loaderParent.close()
        }
        viewModel.jsPage = vw
    }
}
