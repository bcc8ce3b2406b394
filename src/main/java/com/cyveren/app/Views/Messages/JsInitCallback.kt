/*
 * Starts loading the Chat page through the J2V8 runtime when invoked; the Int status argument is
 * ignored. It serializes the activity's input model and registers jsCallback in
 * JsCallback.callbackRegistry under a random id. On the JS dispatcher it then calls
 * app.Loader.loadPage with the view model name, the input JSON and that id. jsCallback parses an
 * out model as Chat, or takes an error, and delivers Either.Right or Either.Left to an
 * EventChatObserver on the main dispatcher.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JsInitCallback(private val activity: BaseActivity<*>, private val vm : AppViewModel<*>) : (Int?) -> Unit {

    override fun invoke(status: Int?) {
        // When the activity is exiting, nothing is shown or loaded and cb is never called.
        if(!activity.isActivityExiting) {
            Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)
            if (activity.canShowDefaultSpinner) {
                activity.globalProgressBar.showProgress()
            }

            val vm = this.vm

            // The cast fails with an exception if inputModel holds anything but an Int or null.
            val inModel = activity.inputModel as Int?
            val inModelAny: Any? = inModel
            // A null input becomes the empty string; a non-null Int goes through the JSON adapter.
            val inModelJson = when (inModelAny) {
                null -> ""
                is String -> inModelAny
                else -> JsonBuilder.instance.adapter(Int::class.javaObjectType).toJson(inModel!!)
            }

            val jsVM = vm.jsVM
            val cb: (Either<ErrorResponse, Chat>) -> Unit = EventChatObserver(vm)
            jsVM.modelClazzName = Chat::class.java.simpleName
            // Chat's simple name lowercased gives "chat", the first argument to loadPage.
            val jsViewModelName = jsVM.modelClazzName.lowercase()

            // Covers exceptions thrown inside the launch below; the nested launches carry their
            // own handlers.
            val loadPageHandler = CoroutineExceptionHandler { _, exception ->
                jsVM.handleAsyncException("loadPage", "loadPage", inModelJson, null, exception, cb)
            }

            jsVM.scope.launch(AndroidApplication.JS + loadPageHandler) {
                // An invalid JS app leads to a restart instead of a page load.
                if (!jsVM.isJsAppValid()) {
                    AndroidApplication.checkAndRestartApp()
                } else {
                    val app = AndroidApplication.jsRuntime.getObject("app")
                    val loader = app.getObject("Loader")

                    // Called from JS with either an error or the serialized out model
                    val jsCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { error: ErrorResponse?, outModelJson: String?, _: Array<String>? ->
                        if (outModelJson != null) {
                            Log.v(jsVM.modelClazzName + " out model before ser :", outModelJson)
                        }
                        if (error != null) {
                            // Errors are handed to cb on the main dispatcher.
                            jsVM.scope.launch(Dispatchers.Main) {
                                cb(Either.Left(error))
                            }
                        } else {
                            try {
                                // A null outModelJson or a null parse result throws here, so the
                                // catch logs it and cb is not called.
                                val outModel = JsonBuilder.instance.adapter(Chat::class.java).fromJson(outModelJson!!)!!
                                val successHandler = CoroutineExceptionHandler { _, exception ->
                                    jsVM.handleAsyncException("loadPage", "loadPage", inModelJson, outModelJson, exception, cb)
                                }
                                jsVM.scope.launch(Dispatchers.Main + successHandler) {
                                    Log.i("androidj2v8hook", "Inside success callback block")
                                    cb(Either.Right(outModel))
                                }
                            } catch (e: Exception) {
                                Log.e("Exception", "Loader.loadPage of " + jsVM.modelClazzName + " err:" + e.toString())
                            }
                        }
                    }
                    // This id is the only link between the loadPage call and jsCallback: it is
                    // stored here and passed as loadPage's third argument.
                    val callbackId = JsCallback.random.nextInt()
                    JsCallback.callbackRegistry.put(callbackId, jsCallback)

                    val array = V8Array(AndroidApplication.jsRuntime)
                    array.push(jsViewModelName).push(inModelJson)
                    array.push(callbackId.toString())

                    // Closes the previous page handle before it is replaced, so a reload does not
                    // leave it unreleased.
                    if(jsVM.jsPage != null) jsVM.jsPage!!.close()

                    jsVM.jsPage = loader.executeObjectFunction("loadPage", array)
                    // J2V8 handles are released by hand, and only after executeObjectFunction has
                    // used them.
                    array.close()
                    loader.close()
                    app.close()
                }
            }
        }
    }
}
