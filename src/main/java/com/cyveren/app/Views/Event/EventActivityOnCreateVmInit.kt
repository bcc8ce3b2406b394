/*
 * Loads the Series page for an activity by calling the JavaScript app.Loader.loadPage function,
 * then routes the result into the view model's LiveData. invoke shows the spinner, turns a null
 * input model into an empty string, and builds a callback that puts errors in errorLiveData and
 * Series values in liveModel. It then launches on the JS context and registers a closure in
 * JsCallback.callbackRegistry under a random id. That id goes to loadPage, and the closure
 * receives either an error or output JSON. Failures go to handleAsyncException, tagged onInit-2
 * for the launch itself and onInit-1 for result handling.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// onCreate init callback: loads the page through the JS Loader
class EventActivityOnCreateVmInit(
    private val activity: BaseActivity<*>,
    private val vm: AppViewModel<*>
) : Function1<Int?, Unit> {

    override fun invoke(cacheDirId: Int?) {
        activity.run {
            // An exiting activity gets no spinner and no page load.
            if (!isActivityExiting) {
                Log.i("androidj2v8hook", "Inside onInitCallback ${localClassName}")
                if (canShowDefaultSpinner)
                    globalProgressBar.showProgress()

                val model = vm
                model.jsVM.apply {
                    var inputModel = this@run.inputModel as String?
                    if (inputModel == null)
                        // A null input model becomes an empty string, so loadPage still receives a
                        // string argument.
                        inputModel = ""
                    else if (inputModel !is String) {
                        val moshiAdapter = JsonBuilder.instance.adapter(String::class.java)
                        inputModel = moshiAdapter.toJson(inputModel)
                    }

                    // An error is stored in errorLiveData and logged as JSON; a Series result
                    // replaces liveModel's value. Both writes use setValue, which must run on the
                    // main thread.
                    val cb = cb@ { data: Either<ErrorResponse, Series> ->
                        if (data is Either.Left<ErrorResponse>) {
                            model.errorLiveData.value = data.value
                            Log.e(
                                "androidj2v8hook",
                                JsonBuilder.instance.adapter(
                                    ErrorResponse::class.java
                                ).toJson(data.value!!)
                            )
                        } else if (data is Either.Right<Series>) {
                            (model.liveModel as MutableLiveData<Series>).value = data.value
                        }
                    }

                    // This catches failures thrown inside the JS-context coroutine, such as from
                    // getObject or loadPage. There is no output JSON at that stage, so it passes
                    // null.
                    val txHandler =
                        CoroutineExceptionHandler { _: CoroutineContext, e: Throwable ->
                            this.handleAsyncException("onInit-2", "loadPage", inputModel, null, e, cb)
                        }
                    this.modelClazzName = Series::class.java.simpleName
                    // For example, "Series".lowercase() gives "series", the first argument to
                    // loadPage.
                    val viewModelName = this.modelClazzName.lowercase()
                    scope.launch(AndroidApplication.JS + txHandler) {

                        // When the JS app is invalid, the app is restarted instead, and no
                        // callback is registered on this path.
                        if (!isJsAppValid())
                            AndroidApplication.checkAndRestartApp()
                        else {
                            val app = AndroidApplication.jsRuntime.getObject("app")
                            val loader = app.getObject("Loader")

                            val callbackId: Int? =
                                cb?.let { enclosedCb ->
                                    val id = JsCallback.random.nextInt()
                                    JsCallback.callbackRegistry.put(id,
                                        { error: ErrorResponse?, outModelJson: String?, args: Array<String>? ->
                                            outModelJson?.let {
                                                Log.v(modelClazzName + " out model before ser :", it)
                                            }
                                            // The closure switches to Dispatchers.Main before
                                            // calling cb, because cb writes LiveData.
                                            if (error != null)
                                                scope.launch(Dispatchers.Main) {
                                                    enclosedCb(Either.Left(error))
                                                }
                                            else {
                                                // A parse failure is logged here and reported
                                                // through cb.
                                                try {
                                                    // A null outModelJson or a null parse result throws
                                                    // through !!. Malformed JSON throws from the
                                                    // adapter. The catch below handles both.
                                                    val out = JsonBuilder.instance.adapter(
                                                        Series::class.java
                                                    ).fromJson(outModelJson!!)!!
                                                    // This handles failures thrown by cb on the main
                                                    // thread, and keeps the output JSON for the report.
                                                    val exceptionHandler = CoroutineExceptionHandler { _: CoroutineContext, e: Throwable ->
                                                        handleAsyncException("onInit-1", "loadPage", inputModel, outModelJson, e, cb)
                                                    }
                                                    scope.launch(Dispatchers.Main + exceptionHandler) {
                                                        Log.i("androidj2v8hook", "Inside success callback block")
                                                        enclosedCb(Either.Right(out))
                                                    }
                                                } catch (e: Exception) {
                                                    Log.e("Exception", "Loader.loadPage of ${modelClazzName} err:${e.toString()}")
                                                    handleAsyncException("onInit-1", "loadPage", inputModel, outModelJson, e, cb)
                                                }
                                            }

                                        })
                                    id
                                }

                            // The arguments become viewModelName, inputModel and the callback id
                            // as text, for example ["series", "", "12345"].
                            val cacheDirIdStr = callbackId?.toString()

                            val arr = V8Array(AndroidApplication.jsRuntime)
                            arr.push(viewModelName).push(inputModel)
                            cacheDirIdStr?.let {
                                arr.push(it)
                            }

                            // The previous page handle is released before the new one replaces it.
                            // Otherwise its native V8 reference would stay open.
                            jsPage?.close()
                            jsPage = loader.executeObjectFunction("loadPage", arr)
                            // J2V8 handles hold native references and must be closed explicitly.
                            // jsPage stays open because it is kept for later use.
                            arr.close()
                            loader.close()
                            app.close()

                        }
                    }
                }
            }
        }
    }
}
