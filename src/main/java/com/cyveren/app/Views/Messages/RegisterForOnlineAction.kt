/*
 * Invoking the action shows the spinner if allowed and then moves to the JS dispatcher. There it
 * registers a callback under a random id, builds the V8 arguments and calls the JS function. JS
 * answers through that id. Errors and parsed results are posted to the main dispatcher, where
 * resultCb hands them to activity.handleAsyncResponse with cb. Failures before the answer are
 * reported as "executeAsync-2", and failures after it as "executeAsync-1".
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ResponseOfSeenPercentagage
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter
import androidx.collection.set
import kotlin.TypeCastException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Runs the JS function [funName] of the [activity]'s JS view model with [data] and [args]
 * and hands the parsed [ResponseOfSeenPercentagage] or the error on to [cb].
 */
class RegisterForOnlineAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any>?,
    private val repeatable: Boolean,
    private val cb: ((Any) -> Unit)?,
    private val isErrorFullPage: Boolean
) : (() -> Unit) {

    override fun invoke() {

        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // jsVM supplies the coroutine scope, the JS page and the exception reporting used
        // throughout.
        val jsVM = activity.vm.jsVM

        val b = cb
        // resultCb casts the raw result to the Either type that handleAsyncResponse expects; if no
        // cb was given it throws TypeCastException instead.
        val resultCb: (Any) -> Unit = { res ->
            if (b != null) activity.handleAsyncResponse(
                isErrorFullPage,
                res as Either<ErrorResponse, AsyncResponse<ResponseOfSeenPercentagage>>, b as (Either<ErrorResponse, Any>) -> Unit)
            else throw TypeCastException("null cannot be cast to non-null type (com.cyveren.app.Models.Either<com.cyveren.app.Models.ErrorResponse, kotlin.Any>) -> kotlin.Unit")
        }

        // The input is a String, so it is passed to JS as is without JSON conversion
        val inJson = data

        // Catches failures in the launched block, such as building the V8 array or calling JS, and
        // reports them with a null output JSON, since no answer exists yet.
        val executeHandler = CoroutineExceptionHandler { _, exception ->
            jsVM.handleAsyncException("executeAsync-2", funName, inJson.toString(), null, exception, resultCb)
        }

        jsVM.scope.launch(AndroidApplication.JS + executeHandler) {

            var callbackName: String

            val jsArgs = V8Array(AndroidApplication.jsRuntime)

            var cbInt: Int

            // Create input args
            cbInt = JsCallback.random.nextInt()
            // The lambda's parameter names differ from the type: the second argument, named
            // outJson here, is the JSON answer from JS, and outArgXs holds the extra output
            // arguments passed on in AsyncResponse.
            val cbFun: (errorMessage: ErrorResponse?, inJson: String? , outArgJson: Array<String>?) -> Unit = { errorMessage, outJson, outArgXs ->

                if (errorMessage != null) {

                    jsVM.scope.launch(Dispatchers.Main) {

                        resultCb(Either.Left(errorMessage))
                    }

                } else {
                    // A parse failure, including a null outJson or a null model, is logged
                    // and handed on to resultCb as an async exception.
                    try {
                        val jsonAdapter: JsonAdapter<ResponseOfSeenPercentagage> = JsonBuilder.instance.adapter(ResponseOfSeenPercentagage::class.java)
                        val outModel = jsonAdapter.fromJson(outJson!!)!!

                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", outJson.toString())

                        val result = AsyncResponse(outModel, outArgXs)
                        // This handler covers failures thrown inside resultCb, reporting them
                        // along with the output JSON.
                        val handler = CoroutineExceptionHandler { _, exception ->
                            jsVM.handleAsyncException("executeAsync-1", funName, inJson.toString(), outJson, exception, resultCb)
                        }

                        // Posting to Dispatchers.Main makes resultCb run on the Android main
                        // thread, whatever thread invoked cbFun.
                        jsVM.scope.launch(Dispatchers.Main + handler) {

                            resultCb(Either.Right(result))
                        }

                    } catch (e: Exception) {

                        Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + e.toString())
                        jsVM.handleAsyncException("executeAsync-1", funName, inJson.toString(), outJson, e, resultCb)
                    }
                }
            }
            // The callback must be registered before the JS function runs, so that an answer can
            // find it by id.
            JsCallback.callbackRegistry.set(cbInt, cbFun)

            // A null data is left out entirely, so args then start the list.
            if (inJson != null) {
                // Push JSON data for the VM
                jsArgs.push(inJson)

                Log.v(jsVM.modelClazzName + " IN MODEL is :", inJson.toString())
            }

            if (args != null) {
                for (arg in args) {
                    jsArgs.push(arg)
                }
            }

            // Example: with cbInt 42 the name is "repeat#42" when repeatable and "42" otherwise;
            // nextInt() can be negative, giving e.g. "-7".
            callbackName = if (repeatable) ("repeat#" + cbInt.toString()) else cbInt.toString()

            // The callback id goes last, so JS can answer through the registry
            jsArgs.push(callbackName)

            // JS receives, in order, the input data if any, then each of args, then the callback
            // name.
            jsVM.jsPage.executeVoidFunction(funName, jsArgs)
        }

    }


}
