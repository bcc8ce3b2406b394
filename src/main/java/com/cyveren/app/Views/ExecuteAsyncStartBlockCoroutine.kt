package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel
import org.json.JSONObject

class ExecuteAsyncStartBlockCoroutine(
	val model: JSViewModel,
	val cb: (Any?) -> Unit,
	val funName: String,
	val inModelJson: Any?,
	val cbAny: (Any?) -> Unit,
	private val args: Array<Any?>,
	private val repeatable:Boolean
) {
	suspend fun execute() {
		// args needs at least two entries: args[0] is wrapped as the JS callback and args[1] is
		// pushed unchanged after it.
		val pass = V8Array(AndroidApplication.jsRuntime)
			.push(JsCallback(args[0]).getV8Function())
			.push(args[1])
		var json = JSONObject(inModelJson.toString())
		val inModel = model.jsonToParam(json)
		// An invalid input model adds no third argument.
		val inModelParam = if (inModel.isValid()) listOf<Any>(inModel.getObject()) else listOf()

		inModelParam.forEach { pass.push(it)}
		model.executeAsync(funName,pass,repeatable,
			ExecuteAsyncStartBlockErrorHandler(
				this
			)
		)
	}
}
