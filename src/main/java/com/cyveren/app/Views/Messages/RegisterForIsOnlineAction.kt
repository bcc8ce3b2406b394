/*
 * Runs one JS page function for an activity and routes its answer back to cb. Invoking it shows
 * the global spinner when allowed. Then, on the JS dispatcher, it fills a V8Array, registers a
 * callback under a random id and calls the page function. When JS answers, an error goes to cb as
 * Either.Left and an output as Either.Right(AsyncResponse), both on the main thread. Failures go
 * to handleAsyncException: from the launch via RegisterForIsOnlineOuterExceptionHandler, and from
 * parsing or delivery via the catch or RegisterForIsOnlineDeliveryExceptionHandler.
 */
package com.cyveren.app.Views.Messages

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

// Calls a JS function and routes its result back to the activity
internal class RegisterForIsOnlineAction (
	private val activity: BaseActivity<*>,
	private val funName: String,
	private val data: kotlin.Any?,
	private val args: Array<kotlin.Any?>?,
	private val repeatable: Boolean,
	private val cb: ((Either<ErrorResponse, kotlin.Any>) -> Unit)?,
	private val isErrorFullPage: Boolean
) : () -> Unit {
	override fun invoke() {
		// Show default spinner if required
		if (activity.canShowDefaultSpinner) {
			activity.globalProgressBar.showProgress()
		}

		val jsVM = activity.vm.jsVM
		val functionName = funName
		var model = data
		val extraArgs = args
		val isRepeatable = repeatable
		// Every answer, error or success, reaches cb only through activity.handleAsyncResponse
		// with isErrorFullPage.
		val resultCallback = { res: Either<ErrorResponse, AsyncResponse<kotlin.String>> ->
			val typedCb = cb as (Either<ErrorResponse, kotlin.Any>) -> Unit
			activity.handleAsyncResponse(isErrorFullPage, res, typedCb)
		}
		// With modelClazz as String the condition below is false, so data is passed to JS as
		// given, not JSON-encoded.
		val modelClazz = kotlin.String::class

		// Convert model to json
		if(!(modelClazz == kotlin.Int::class || modelClazz == kotlin.Number::class || modelClazz == kotlin.String::class || modelClazz == kotlin.CharSequence::class || modelClazz == kotlin.Char::class))
		{
			val adapter: JsonAdapter<kotlin.String> = JsonBuilder.instance.adapter(kotlin.String::class.java as Type)
			model = adapter.toJson((model ?: throw NullPointerException()) as kotlin.String)
		}

		// Reports anything thrown inside the launched block as executeAsync-2, with no output
		// JSON.
		val exceptionHandler = RegisterForIsOnlineOuterExceptionHandler(CoroutineExceptionHandler.Key, jsVM, functionName, model, resultCallback as (Either<ErrorResponse, kotlin.Any>) -> Unit)
		val inModelJson = model
		// inner keeps the view model, function, input and resultCallback for the delivery classes
		// and their exception handler.
		val inner = RegisterForIsOnlineCallScope(RegisterForIsOnlineCallScope.Call(jsVM, functionName, inModelJson, resultCallback as (Either<ErrorResponse, AsyncResponse<*>>) -> Unit))

		jsVM.scope.launch(AndroidApplication.JS.plus(exceptionHandler)) {
			val array = V8Array(AndroidApplication.jsRuntime)
			// Receives the JS result registered under the call id
			val callback = object : (ErrorResponse?, String?, Array<String>?) -> Unit {
				override fun invoke(response: ErrorResponse?, outJson: String?, outArgs: Array<String>?) {
					if (response != null) {
						jsVM.scope.launch(Dispatchers.Main) { RegisterForIsOnlineErrorDelivery(inner, response)() }
					} else {
						try {
							// A missing output with no error throws here, is caught below, logged
							// and passed to handleAsyncException.
							val outModelJson = outJson ?: throw NullPointerException()
							val outClazz = kotlin.String::class
							// outClazz is String, so outModel is the raw output text.
							val outModel: kotlin.Any = if (outClazz == kotlin.Int::class || outClazz == kotlin.Number::class || outClazz == kotlin.String::class || outClazz == kotlin.CharSequence::class || outClazz == kotlin.Char::class) {
								(when {
									outClazz == kotlin.Int::class -> Integer.parseInt(outModelJson)
									outClazz == kotlin.Float::class -> java.lang.Float.parseFloat(outModelJson)
									outClazz == kotlin.Double::class -> java.lang.Double.parseDouble(outModelJson)
									outClazz == kotlin.Boolean::class -> java.lang.Boolean.parseBoolean(outModelJson)
									outClazz == kotlin.String::class -> outModelJson
									else -> throw Throwable("Class " + kotlin.String::class + " not registered as primitive type")
								}) as kotlin.String
							} else {
								val adapter: JsonAdapter<kotlin.String> = JsonBuilder.instance.adapter(kotlin.String::class.java as Type)
								adapter.fromJson(outModelJson) ?: throw NullPointerException()
							}

							Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModelJson.toString())
							val asyncResponse = AsyncResponse(outModel, outArgs)
							// A throw while delivering on the main thread is reported as
							// executeAsync-1 together with the raw output.
							val handler = RegisterForIsOnlineDeliveryExceptionHandler(CoroutineExceptionHandler.Key, inner, outModelJson)
							jsVM.scope.launch(Dispatchers.Main.plus(handler)) { RegisterForIsOnlineSuccessDelivery(inner, asyncResponse)() }
						} catch (e: kotlin.Exception) {
							Log.e("Exception", "ExecuteAsync of fn: " + functionName + " err: " + e.toString())
							jsVM.handleAsyncException("executeAsync-1", functionName, inModelJson.toString(), outJson, e, resultCallback)
						}
					}
				}
			}
			// The id keys the callback in callbackRegistry and goes to JS as the last argument, so
			// the answer can find it. For example, id 42 is sent as repeat#42 when repeatable,
			// otherwise as 42.
			val nextInt = JsCallback.random.nextInt()
			JsCallback.callbackRegistry.put(nextInt, callback)
			// A null input is left out, so JS then gets the extra arguments first.
			if (inModelJson != null) {
				array.push(inModelJson)
				Log.v(jsVM.modelClazzName + " IN MODEL is :", inModelJson.toString())
			}
			extraArgs?.forEach { array.push(it) }
			array.push(if (isRepeatable) "repeat#" + nextInt else Integer.toString(nextInt))
			jsVM.jsPage.executeVoidFunction(functionName, array)
		}
	}
}
