/*
 * Loads the create-event page through the V8 JavaScript runtime when invoked, taking the
 * activity's input model as a ready JSON string. A Kotlin result callback sends errors to the view
 * model's errorLiveData and parsed Event.CreateEvent models to its liveModel. In a coroutine on
 * the JS dispatcher, it registers a JS-side callback under a random id and calls
 * app.Loader.loadPage with the view model name, the input JSON and that id. The new page then
 * replaces jsVM.jsPage. The JS callback moves to Dispatchers.Main before it hands results to the
 * Kotlin callback.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitStringCallback(val activity: BaseActivity<*>, private val vm: AppViewModel<*>): (Int) -> Unit {

    override fun invoke(code: Int) {
        // Leaving early skips the spinner and all JS work.
        if (activity.isActivityExiting) return

        Log.i("androidj2v8hook", "Inside onInitCallback " + activity.localClassName)
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // a string input model is already JSON and is passed on unchanged
        val inputModel = activity.inputModel as String?
        val inputDataJson = inputModel ?: ""

        val jsVM = vm.jsVM
        // Left values set errorLiveData and are logged as JSON; Right values replace the live
        // model.
        val resultCallback =  { data: Either<ErrorResponse, Event.CreateEvent> ->
            if (data is Either.Left) {
                vm.errorLiveData.setValue(data.value)
                val err = JsonBuilder.instance.adapter(ErrorResponse::class.java).toJson(data.value!!)
                Log.e("androidj2v8hook", err)
            } else if (data is Either.Right) {
                (vm.liveModel as MutableLiveData<Event.CreateEvent>).value = data.value
            }
        }

        val jsVmName = Event.CreateEvent::class.java.simpleName

        jsVM.modelClazzName = jsVmName
        // Reads the name just assigned, so the !! holds; "CreateEvent" becomes "createevent".
        val jsViewModelName = jsVM.modelClazzName!!.lowercase()

        // Failures while loading are reported as "onInit-2" with no out model.
        val handler = CoroutineExceptionHandler { _ ,  err ->
            jsVM.handleAsyncException("onInit-2", "loadPage", inputDataJson, null , err, resultCallback)
        }

        jsVM.scope.launch(AndroidApplication.JS+handler) {
            // If the JS app is no longer valid, a restart is requested and nothing is loaded.
            if (!jsVM.isJsAppValid()) return@launch AndroidApplication.checkAndRestartApp()
            val app = AndroidApplication.jsRuntime.getObject("app")
            val loader = app.getObject("Loader")
            // The result callback is a non-null lambda, so a callback id is always created.
            val jsResultCallbackId = resultCallback?.let {
                val resultCb: (ErrorResponse?, String?, Array<String>?) -> Unit = CallBack@{ errorResponse, outModelBeforeSer, outModelJson ->
                    if (outModelBeforeSer != null)
                        Log.v("${jsVM.modelClazzName} out model before ser :", outModelBeforeSer)

                    // if an error response is present, it is delivered and the out model is ignored
                    if (errorResponse != null) {
                        // Errors are delivered on the main thread, since the Kotlin callback sets
                        // LiveData values.
                        jsVM.scope.launch(Dispatchers.Main) {
                            it(Either.Left(errorResponse))
                        }
                        return@CallBack
                    }

                    // A parse failure is logged and reported through the result callback.
                    try {
                        val outModel = JsonBuilder.instance.adapter(Event.CreateEvent::class.java)
                            .fromJson(outModelBeforeSer!!)!!

                        val successHandler = CoroutineExceptionHandler { _ ,  err ->
                            jsVM.handleAsyncException("onInit-1", "loadPage", inputDataJson, outModelBeforeSer, err, resultCallback)
                        }
                        jsVM.scope.launch(Dispatchers.Main + successHandler) {
                            Log.i("androidj2v8hook", "Inside success callback block")
                            it(Either.Right(outModel))
                        }

                    } catch (e: Exception) {
                        Log.e("Exception", "Loader.loadPage of ${jsVM.modelClazzName} err:${e.toString()}")
                        jsVM.handleAsyncException("onInit-1", "loadPage", inputDataJson, outModelBeforeSer, e, resultCallback)
                    }
                }
                // The id is pushed to JS as a string below and is the key for resultCb in
                // JsCallback.callbackRegistry.
                val randId = JsCallback.random.nextInt()
                JsCallback.callbackRegistry.put(randId, resultCb)
                randId
            }

            val params = V8Array(AndroidApplication.jsRuntime).push(jsViewModelName).push(inputDataJson)
            jsResultCallbackId?.let { params.push(it.toString()) }
            try {
                // The previous page object is closed once the new one has loaded.
                val page = loader.executeObjectFunction("loadPage", params)
                // If loadPage throws, the old page stays in place, and the finally block still
                // releases the V8 handles.
                jsVM.jsPage?.close()
                jsVM.jsPage = page
            } finally {
                params.close()
                loader.close()
                app.close()
            }
        }
    }

}
