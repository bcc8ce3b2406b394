/*
 * Asks the JavaScript Loader to load a page for a view model and, when a callback is given, passes
 * the result back as a parsed Login. If the model's JS app is invalid, it only triggers an app
 * restart. Otherwise a Kotlin function is stored in JsCallback.callbackRegistry, and its id goes
 * to loadPage as a string. The caller's callback then runs on the main dispatcher, with
 * Either.Left for errors and Either.Right for parsed models.
 */
package com.cyveren.app.Views.Login

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Login
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.CallBackAny
import com.cyveren.app.ViewModels.CallBackM
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun<TModel : JSViewModel<*>> LoadPage<TModel>.loadPageOnInit(
    model: TModel,
    cb: CallBackM<Login>?,
    paramsJson: String,
    cbAny: CallBackAny?, jsViewModelName: String
) {
    if (!model.isJsAppValid())
        AndroidApplication.checkAndRestartApp()
    else {

        val app = AndroidApplication.jsRuntime.getObject("app")
        val loader = app.getObject("Loader")
        val safeCb = cb
        // With no callback, cbFnId is null, so loadPage receives only the view model name and the
        // params JSON.
        val cbFnId = safeCb?.let {
            val f = fun (err: ErrorResponse?, res: String?, _relations: Array<String>?){
                res?.let { Log.v(model.modelClazzName + " out model before ser :", it)  }
                if (err != null) {
                    model.scope.launch(Dispatchers.Main) {
                        safeCb.invoke(
                            Either.Left(
                                err
                            )
                        )
                    }
                    // This returns only from the callback function f, once the error is posted, so
                    // a failed load is never also parsed as a Login.
                    return
                }

                try {
                    res!!
                    var jsonAdapter =
                        JsonBuilder.instance.adapter<Login>(Login::class.java)
                    val outModel = jsonAdapter.fromJson(res)
                    outModel!!
                    // Exceptions thrown by the caller's callback go to model.handleAsyncException,
                    // tagged "onInit-1" and "loadPage", along with the params and raw JSON.
                    val handler = CoroutineExceptionHandler { _, throwable ->
                        model.handleAsyncException(
                            "onInit-1",
                            "loadPage",
                            paramsJson,
                            res,
                            throwable,
                            cbAny
                        )
                    }
                    model.scope.launch(Dispatchers.Main + handler) {
                        Log.i("androidj2v8hook", "Inside success callback block")
                        safeCb.invoke(Either.Right(outModel))

                    }

                } catch (e: Exception) {
                    // A null result, unparsable JSON or a null model ends up here; it is logged
                    // and the caller's callback is not invoked.
                    Log.e("Exception", "Loader.loadPage of " +model.modelClazzName+ " err:" + e.toString())
                }
            }
            // Register the callback under a random id so the JS side can call it back
            val fnId = JsCallback
                .random
                .nextInt()
            JsCallback
                .callbackRegistry
                .put(fnId, f)
            fnId
        }


        val params = V8Array(AndroidApplication.jsRuntime)
            .push(jsViewModelName)
            .push(paramsJson)
        cbFnId?.let {
            params.push(it.toString())
        }
        try {
            // The previous page handle is released once the new one has loaded, so it is not left open.
            val page = loader.executeObjectFunction("loadPage", params)
            model.jsPage?.close()
            model.jsPage = page
        } finally {
            // These three V8 handles are closed even when loadPage throws.
            params.close()
            loader.close()
            app.close()
        }
    }
}
