/*
 * Starts an asynchronous call into a JavaScript page on the JS dispatcher. It packs the in-model
 * and any extra arguments into a V8Array and registers an ExecuteAsyncResponseHandler in the
 * JsCallback registry under a random integer key. That key is appended as the last argument so the
 * page can address its reply. Failures during this launch go to ExecuteAsyncJsErrorHandler, and
 * the registered handler decodes the reply.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.launch
import java.lang.reflect.Type

fun JSViewModel<*>.executeAsync(funName: String, inModel: Any?, args: Array<Any>?, cb: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit, repeatable: Boolean, cbAny: (Either<ErrorResponse, Any>) -> Unit) {
	// A non-primitive IN MODEL is sent as JSON
	val inModelJson: Any? = if (setOf(Int::class, Number::class, String::class, CharSequence::class, Char::class).contains(String::class)) {
		inModel
	} else {
		val jsonAdapter = JsonBuilder.instance.adapter<Any>(String::class.java as Type)
		jsonAdapter.toJson(inModel!!)
	}

	scope.launch(AndroidApplication.JS + ExecuteAsyncJsErrorHandler(this, funName, inModelJson, cbAny)) {
		// Execute in JS thread
		val inArray = V8Array(AndroidApplication.jsRuntime)
		val responseHandler = ExecuteAsyncResponseHandler(this@executeAsync, funName, inModelJson, cb, cbAny)
		val idx = JsCallback.random.nextInt()
		// The handler is registered before the JS function runs, so the key can already be
		// resolved when the page answers.
		JsCallback.callbackRegistry.put(idx, responseHandler)
		if (inModelJson != null)
		{
			inArray.push(inModelJson)
			Log.v(modelClazzName + " IN MODEL is :", inModelJson.toString())
		}
		args?.forEach {
			inArray.push(it)
		}
		// A repeatable call sends its key with a prefix, so idx 42 becomes "repeat#42"; otherwise
		// it is sent as "42".
		val iString = if (repeatable) "repeat#" + idx else idx.toString()
		try {
			jsPage.executeVoidFunction(funName, inArray.push(iString))
		} finally {
			// The array holds native V8 memory and is released even when the JS call throws.
			inArray.release()
		}
	}
}
