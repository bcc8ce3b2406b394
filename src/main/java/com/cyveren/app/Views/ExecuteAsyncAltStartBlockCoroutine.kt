/*
 * Calls a named function on the view model's JS page with a V8 argument array. It first registers
 * an ExecuteAsyncAltStartBlockErrorHandler under a callback id, so the page can report its result
 * later by passing that id back.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncAltStartBlockCoroutine(
	val model: JSViewModel<*>,
	val cb: (Any?) -> Unit,
	val funName: String,
	val inModelJson: Any?,
	val cbAny: (Any?) -> Unit,
	private val args: Array<Any?>,
	private val repeatable:Boolean,
	val outModelClazz: Type
) {
	suspend fun execute() {
		// The page function gets the input model, then the args, then the callback id.
		val pass = V8Array(AndroidApplication.jsRuntime)
		// A null input model is not pushed, so the args then start at the first position.
		inModelJson?.let { pass.push(it) }
		args.forEach { pass.push(it) }
		val callbackId = JsCallback.registerCallback(ExecuteAsyncAltStartBlockErrorHandler(this))
		if (repeatable) model.callbackKeyRegistry.add(callbackId)
		// Example: with id 7, a repeatable call records 7 in callbackKeyRegistry and passes
		// "repeat#7", while a one-off call passes "7".
		pass.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
		try {
			model.jsPage.executeVoidFunction(funName, pass)
		} finally {
			// Releases the native V8 array even when the JS call throws.
			pass.close()
		}

	}
}
