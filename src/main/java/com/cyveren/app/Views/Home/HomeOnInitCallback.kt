/*
 * Loads the Home page through the JavaScript loader when invoked, unless the activity is exiting.
 * It shows the spinner if allowed and serializes the activity's input model to JSON. On the JS
 * context it checks the JS app and either restarts the application or calls app.Loader.loadPage.
 * The call passes the lowercased model name, the input JSON and the id of a callback kept in
 * JsCallback.callbackRegistry. That callback hands HomeOnCreateResultHandler an error as Left or
 * the parsed Home as Right, always on the main thread. Failures go to handleAsyncException, tagged
 * "onInit-2" for the load itself and "onInit-1" for the result.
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
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
* This is the OnInit Function for Home in which
* 1.jsVM refers to jsViewModel that is Home View Model.
* 2.The page is loaded through the JS Loader and the parsed output model is passed to the model callback.
**/
class HomeOnInitCallback(val activity: BaseActivity<*>,
                         val vm: AppViewModel<*>) : (Int?) -> Unit {
    override operator fun invoke(initStatus: Int?) {
        // Once the activity is exiting, nothing is started: no spinner, no JS work.
        if (!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)
            if (activity.canShowDefaultSpinner)
                activity.globalProgressBar.showProgress()
            vm.jsVM.apply {
                // A null input model becomes an empty string, and that string is what loadPage and
                // every exception report receive.
                var inModelJson: String = activity.inputModel?.let { JsonBuilder.toJson(it) } ?: ""
                val modelCallback: HomeOnCreateResultHandler = HomeOnCreateResultHandler(vm)
                // modelClazzName is set on the view model, so it also names the log tags; with it
                // "Home", jsViewModelName is "home".
                modelClazzName = Home::class.java.simpleName
                val jsViewModelName = modelClazzName.lowercase()
                // Typed as a generic Either callback so it can take both Left errors and Right
                // Home models and be handed to handleAsyncException.
                val anyCallback = modelCallback as (Either<*, *>) -> Unit
                // Catches anything thrown in the JS coroutine below, such as the validity check,
                // the handle lookups or loadPage, and reports it with no output model.
                val onInitExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        handleAsyncException("onInit-2", "loadPage", inModelJson, null, exception, anyCallback)
                    }
                }
                // All V8 access stays inside this coroutine, which runs on the JS context with the
                // handler above.
                scope.launch(AndroidApplication.JS + onInitExceptionHandler) {
                    // When the JS app is invalid, the restart takes the place of the load, and no
                    // callback is registered or called.
                    if (!isJsAppValid()) {
                        AndroidApplication.checkAndRestartApp()
                    } else {
                        val jsApp = AndroidApplication.jsRuntime.getObject("app")
                        val jsLoader = jsApp.getObject("Loader")
                        var cb: ((err: ErrorResponse?, outModel: String?, args: Array<String>?) -> Unit)? = null
                        if (modelCallback != null)
                            // JS calls this with an error, the output JSON and extra args; args
                            // are never read, and outModel is ignored when err is set.
                            cb = { err: ErrorResponse?, outModel: String?, args: Array<String>? ->
                                if (outModel != null)
                                    Log.v("$modelClazzName out model before ser :", outModel)
                                if (err != null) {
                                    scope.launch(Dispatchers.Main) {
                                        anyCallback.invoke(Either.Left(err))
                                    }
                                } else {
                                    try {
                                        // If outModel is null or unparsable, the exception is logged
                                        // and passed to handleAsyncException with the callback.
                                        val outModelObject: Home = JsonBuilder.instance.adapter(Home::class.java).fromJson(outModel!!)!!
                                        // Catches exceptions thrown by the result handler on the
                                        // main thread and reports them with the raw output JSON.
                                        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                                            override fun handleException(context: CoroutineContext, exception: Throwable) {
                                                handleAsyncException("onInit-1", "loadPage", inModelJson, outModel, exception, anyCallback)
                                            }
                                        }
                                        // Parsing has already run on the calling thread, so only
                                        // delivery of the Home object moves to the main thread.
                                        scope.launch(Dispatchers.Main + exceptionHandler) {
                                            Log.i("androidj2v8hook", "Inside success callback block")
                                            anyCallback.invoke(Either.Right(outModelObject))
                                        }
                                    } catch (e: Exception) {
                                        Log.e("Exception", "Loader.loadPage of $modelClazzName err:" + e.toString())
                                        handleAsyncException("onInit-1", "loadPage", inModelJson, outModel, e, anyCallback)
                                    }
                                }
                            }
                        var localCallbackId: Int? = null
                        if (cb != null) {
                            // A random Int keys cb in the shared registry, and the same id is
                            // pushed as text to loadPage below.
                            val callbackId = JsCallback.random.nextInt()
                            JsCallback.callbackRegistry.put(callbackId, cb)
                            localCallbackId = callbackId
                        }
                        // The arguments are, in order, the model name, the input JSON and the
                        // callback id; the id is left out when no callback exists.
                        V8Array(AndroidApplication.jsRuntime).apply {
                            push(jsViewModelName)
                            push(inModelJson)
                            var cbId: String? = null
                            if (localCallbackId != null)
                                cbId = localCallbackId!!.toString()
                            if (cbId != null)
                                push(cbId)
                        }.also {
                            try {
                                val page = jsLoader.executeObjectFunction("loadPage", it)
                                // The previous page is closed once the new one has loaded. Until a
                                // page is set, jsPage is the undefined handle, whose close does nothing
                                runCatching { jsPage }.getOrNull()?.close()
                                jsPage = page
                            } finally {
                                // Runs even when loadPage throws, so the argument array and the
                                // loader and app handles are always released; only the page handle
                                // is kept, in jsPage.
                                it.close()
                                jsLoader.close()
                                jsApp.close()
                            }
                        }
                    }
                }
            }
        }
    }
}
