/*
 * Calls a named JavaScript function in the V8 runtime and routes its result back to the UI. The
 * payload is a SendMsgInfo serialized to JSON, followed by extra arguments and a callback stamp.
 * invoke shows the global spinner if allowed, then launches on the JS dispatcher. There it
 * registers a callback under a random stamp, pushes data, args and stamp into a V8Array, and calls
 * the function. The callback turns an error into Either.Left and a result into an AsyncResponse in
 * Either.Right, and delivers both through activity.handleAsyncResponse on the main dispatcher.
 * Exceptions on either side go to jsVM.handleAsyncException along with the serialized payload.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain action is expected. Each
 * invoke issues a new call with a new stamp.
 */
class ExecuteAsyncWithErrorSnackbar(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    private val isErrorFullPage: Boolean,
) : () -> Unit {
    override fun invoke() {
        // The spinner appears only while canShowDefaultSpinner is true; SendResultListener sets it
        // back to true after a successful send.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM

        // The cast only widens the declared result type. Every value this class passes to wrapper
        // is an ErrorResponse or an AsyncResponse<String>.
        val wrapper: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit =
            { res ->
                @Suppress("UNCHECKED_CAST")
                activity.handleAsyncResponse(
                    isErrorFullPage,
                    res,
                    cb as (Either<ErrorResponse, Any>) -> Unit,
                )
            }

        // primitive models are passed as they are, everything else as JSON
        val inClazz: KClass<*> = SendMsgInfo::class
        // inClazz is fixed to SendMsgInfo, so the primitive branch is not taken and data is
        // serialized to JSON. data must be a non-null SendMsgInfo, or the cast throws in invoke
        // before anything is launched.
        val o: Any? =
            if (inClazz == Int::class || inClazz == Number::class || inClazz == String::class ||
                inClazz == CharSequence::class || inClazz == Char::class
            ) {
                data
            } else {
                JsonBuilder.instance.adapter(SendMsgInfo::class.java).toJson(data!! as SendMsgInfo)
            }

        // Catches failures in the JS-side coroutine and reports them under "executeAsync-2". No
        // result data exists yet, so null is passed.
        val handler = CoroutineExceptionHandler { _, exception ->
            jsVM.handleAsyncException(
                "executeAsync-2",
                funName,
                o.toString(),
                null,
                exception,
                wrapper,
            )
        }

        jsVM.scope.launch(AndroidApplication.JS + handler) {
            val array = com.eclipsesource.v8.V8Array(AndroidApplication.jsRuntime)

            // register callback
            val callStamp = JsCallback.random.nextInt()
            // Called from the JS side with either err set or resData and resTypes set. An error
            // goes straight to wrapper on the main dispatcher.
            val cb2: (
                err: ErrorResponse?,
                resData: String?,
                resTypes: Array<String>?,
            ) -> Unit = { err, resData, resTypes
                ->
                if (err != null) {
                    jsVM.scope.launch(Dispatchers.Main) { wrapper(Either.Left(err)) }
                } else {
                    try {
                        val clazz: KClass<*> = String::class
                        val _resData: String =
                            if (clazz == Int::class || clazz == Number::class || clazz == String::class ||
                                clazz == CharSequence::class || clazz == Char::class
                            ) {
                                // With clazz fixed to String, resData passes through unchanged; a
                                // null resData throws here and is logged and reported to wrapper
                                // below.
                                val raw = resData!!
                                when (clazz) {
                                    Int::class -> raw.toInt()
                                    Float::class -> raw.toFloat()
                                    Double::class -> raw.toDouble()
                                    Boolean::class -> raw.toBoolean()
                                    String::class -> raw
                                    else ->
                                        throw Throwable(
                                            "Class ${String::class} not registered as primitive type",
                                        )
                                } as String
                            } else {
                                JsonBuilder.instance.adapter(String::class.java).fromJson(resData!!)!!
                            }

                        Log.v(
                            jsVM.modelClazzName + " OUT MODEL is :",
                            resData.toString(),
                        )
                        // resTypes is passed through unchanged alongside the result string.
                        val uiData = AsyncResponse(_resData, resTypes)

                        // This handler shadows the outer one. It reports exceptions thrown by
                        // wrapper on the main dispatcher under "executeAsync-1", this time
                        // including resData.
                        val handler =
                            CoroutineExceptionHandler { _, exception ->
                                jsVM.handleAsyncException(
                                    "executeAsync-1",
                                    funName,
                                    o.toString(),
                                    resData,
                                    exception,
                                    wrapper,
                                )
                            }

                        jsVM.scope.launch(Dispatchers.Main + handler) {
                            wrapper(Either.Right(uiData))
                        }
                    } catch (e: Exception) {
                        // Conversion failures, such as a null resData, are logged and then
                        // reported directly from the callback's thread rather than on the main
                        // dispatcher.
                        Log.e(
                            "Exception",
                            "ExecuteAsync of fn: " + funName + " err: " + e.toString(),
                        )
                        jsVM.handleAsyncException(
                            "executeAsync-1",
                            funName,
                            o.toString(),
                            resData,
                            e,
                            wrapper,
                        )
                    }
                }
            }
            // The callback is registered under callStamp before the function runs, so a reply
            // carrying that stamp can be matched to cb2.
            com.cyveren.app.JavaScriptBridge.JsCallback.callbackRegistry.c(callStamp, cb2)

            // push data
            if (o != null) {
                // The push order fixes argument positions: the payload first, then each entry of
                // args, with the stamp always last.
                array.push(o)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", o.toString())
            }

            // push args
            if (args != null) {
                args.forEach { arg ->
                    array.push(arg)
                }
            }

            // push callback
            val callStampStr = if (repeatable) "repeat#$callStamp" else callStamp.toString()
            // A repeatable call sends its stamp with a "repeat#" prefix. For example, stamp 42
            // becomes "repeat#42"; otherwise it is sent as "42".
            array.push(callStampStr)

            // execute
            jsVM.jsPage.executeVoidFunction(funName, array)
        }
    }
}
