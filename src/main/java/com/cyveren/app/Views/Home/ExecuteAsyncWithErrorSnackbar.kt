/*
 * Runs a named JavaScript function on the page's JS runtime and returns its asynchronous reply to
 * the caller as an Either of error or Notification response. Each invoke optionally shows the
 * global spinner, then launches on the JS dispatcher. There it registers a Kotlin callback under a
 * random id in JsCallback.callbackRegistry and calls the function with the data, the extra args
 * and that id. Replies are parsed and delivered on the main thread through the activity's
 * handleAsyncResponse. Failures at each stage go to the view model's handleAsyncException.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Notification
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncWithErrorSnackbar(
    private val activity: BaseActivity<*>,
    private val pageVM: JSViewModel<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<Notification>>) -> Unit,
    private val isErrorFullPage: Boolean,
) : () -> Unit {
    /**
     * Each call builds a fresh callback id and launch, so the same instance can be run more than
     * once.
     */
    override operator fun invoke() {
        if (this.activity.canShowDefaultSpinner) {
            this.activity.globalProgressBar.showProgress()
        }

        val _data = this.data
        // Wraps the caller's callback so every result, error or success, first passes through the
        // activity's handleAsyncResponse with the full-page error flag.
        val _cb = { res: Either<ErrorResponse, AsyncResponse<Notification>> ->
            this.activity.handleAsyncResponse(
                this.isErrorFullPage,
                res,
                cb as (Either<ErrorResponse, Any>) -> Unit
            )
        }

        // String is one of the primitive classes, so this condition is false and data is passed on
        // unchanged rather than serialized to JSON.
        val data = if (!isPrimitive(String::class.java)) {
            val adapter: JsonAdapter<Any> =
                JsonBuilder.instance.adapter(String::class.java) as JsonAdapter<Any>
            adapter.toJson(_data!!)
        } else {
            _data
        }

        // Catches failures thrown inside the launched block, such as from executeVoidFunction, and
        // reports them with the request data through the same wrapped callback.
        val exceptionHandlerBase = CoroutineExceptionHandler { _, exception ->
            pageVM.handleAsyncException(
                "executeAsync-1",
                funName,
                data.toString(),
                data.toString(),
                exception,
                _cb
            )
        }
        pageVM.scope.launch(AndroidApplication.JS + exceptionHandlerBase) {
            // Send the operation to the JavaScript side for execution and
            // then receive the results back.


            // Pass objects from Kotlin to JavaScript as a V8Array
            val params = V8Array(AndroidApplication.jsRuntime)

            val callbackId = JsCallback.random.nextInt()


            // Define a callback function
            val callbackBase: (
                e: ErrorResponse?,
                returnedData: String?,
                m: Array<String>?
            ) -> Unit = callbackBase@{ e: ErrorResponse?, returnedData: String?, m: Array<String>? ->
                if (e != null) {
                    // A non-null error skips parsing and is handed to the caller as Left on the
                    // main dispatcher.
                    pageVM.scope.launch(Dispatchers.Main) {
                        _cb(Either.Left(e))
                    }
                    return@callbackBase
                }

                try {
                    // Notification is not a primitive class, so the reply is decoded as JSON with
                    // Moshi; a null reply or a JSON null makes a !! throw, which the catch below
                    // reports.
                    val outModel = if (isPrimitive(Notification::class.java)) {
                        val parsedData = parsePrimitive(Notification::class.java, returnedData!!)
                        parsedData as Notification
                    } else {
                        val adapter2 = JsonBuilder.instance.adapter(Notification::class.java)
                        adapter2.fromJson(returnedData!!)!!
                    }

                    // logs the raw JSON returned by the JavaScript side
                    Log.v(
                        pageVM.modelClazzName + " OUT MODEL is :",
                        returnedData.toString()
                    )


                    // Pairs the parsed model with the optional message array m.
                    val returnedData2 = AsyncResponse(outModel, m)

                    val exceptionHandlerBase2 = CoroutineExceptionHandler { _, exception ->
                        pageVM.handleAsyncException(
                            "executeAsync-1",
                            funName,
                            data.toString(),
                            returnedData,
                            exception,
                            _cb
                        )
                    }
                    pageVM.scope.launch(Dispatchers.Main + exceptionHandlerBase2) {
                        // for main thread work like UI updates but it doesn't block the JS
                        // thread
                        _cb(Either.Right(returnedData2))
                    }

                } catch (err: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $err")
                    pageVM.handleAsyncException(
                        "executeAsync-1",
                        funName,
                        data.toString(),
                        returnedData,
                        err,
                        _cb
                    )
                }
            }
            // Registered before the JavaScript call so the callback can already be found by its id
            // when the reply arrives.
            JsCallback.callbackRegistry.put(callbackId, callbackBase)

            if (data != null) {
                params.push(data)
                Log.v(pageVM.modelClazzName + " IN MODEL is :", data.toString())
            }

            args?.toList()?.forEach { arg -> params.push(arg) }
            // The callback id always goes last; repeatable calls prefix it, so id 42 becomes
            // "repeat#42", otherwise "42".
            params.push(if (repeatable) "repeat#${callbackId}" else callbackId.toString())


            // Use the executeVoidFunction method to pass the values above to the
            // JavaScript listener function.
            try {
                pageVM.jsPage.executeVoidFunction(funName, params)
            } finally {
                // Releases the V8Array's native handle even if the function call throws.
                params.release()
            }
        }
    }

    // Types that are passed to and from JavaScript as plain values instead of JSON
    private fun isPrimitive(clazz: Class<*>): Boolean {
        // Compares Kotlin classes, so String returns true while Notification returns false.
        val kClass = clazz.kotlin
        return kClass == Int::class || kClass == Number::class || kClass == String::class ||
            kClass == CharSequence::class || kClass == Char::class
    }

    /**
     * Converts a raw string reply to the given simple type; any class outside the when throws a
     * Throwable naming that class.
     */
    private fun parsePrimitive(clazz: Class<*>, value: String): Any {
        val kClass = clazz.kotlin
        return when (kClass) {
            Int::class -> value.toInt()
            Float::class -> value.toFloat()
            Double::class -> value.toDouble()
            Boolean::class -> value.toBoolean()
            String::class -> value
            else -> throw Throwable("Class $kClass not registered as primitive type")
        }
    }
}
