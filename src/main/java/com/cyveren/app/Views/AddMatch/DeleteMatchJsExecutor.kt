/*
 * Starts a delete-match JS call. It registers a DeleteMatchErrorHandler under a random callback id
 * and pushes the input model, the extra args and that id into a V8 array. It then runs the named
 * function on the view model's JS page and releases the array.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal class DeleteMatchJsExecutor(
		val vm: JSViewModel<*>,
        val cb: ((Either<ErrorResponse, AsyncResponse<String>>) -> Unit),
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Either<ErrorResponse, Any>) -> Unit),
        val args: Array<Any>?,
        val repeatable: Boolean) {

	fun execute() {
		var v8Array = V8Array(AndroidApplication.jsRuntime)
		val random = JsCallback.random.nextInt()
		val errFn = DeleteMatchErrorHandler(this)
		// The handler is registered before the JS function runs, so it is in place whenever the id
		// comes back.
		JsCallback.callbackRegistry.put(random, errFn)
		if(inModelJson != null) {
			v8Array.push(inModelJson)
			Log.v(vm.modelClazzName + " IN MODEL is :", inModelJson.toString())
		}
		if(args != null) {
			for(arg in args) {
				v8Array.push(arg)
			}
		}
		// The callback id is passed last; a "repeat#" prefix keeps the callback registered
		var rand =
				if(repeatable) "repeat#" + random
				else random.toString()
		v8Array.push(rand)
		vm.jsPage.executeVoidFunction(funName, v8Array)
		// The V8 array holds native handles and must be released once the call returns.
		v8Array.release()
	}
}
