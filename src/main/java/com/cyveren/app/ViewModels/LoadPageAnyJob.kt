package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Same as loadPageJob, but modelSer may be null.
 */
inline fun <reified T : Any> JSViewModel<*>.loadPageAnyJob(
	noinline cb: ((Either<ErrorResponse, T>) -> Unit)?, modelSer: String?,
	noinline cbAny: ((Either<ErrorResponse, Any>) -> Unit)?, jsViewModelName: String,
) {
	// Returns before touching the runtime: no callback is registered and jsPage keeps its old
	// value.
	if (!isJsAppValid()) {
		AndroidApplication.checkAndRestartApp()
		return
	}

	val jsObject = AndroidApplication.jsRuntime.getObject("app")
	val nspObject = jsObject.getObject("Loader")

	val cbHolder = if (cb != null) {
		JsCallback.registerCallback(LoadPageAnyJobCallback(this, modelSer, cb, cbAny, T::class.java))
	} else null

	val v8Array = V8Array(AndroidApplication.jsRuntime)
	// Argument order is name, model JSON, then the callback ID, which is added only when cb is
	// given.
	v8Array.push(jsViewModelName).push(modelSer)

	if (cbHolder != null)
		v8Array.push(cbHolder.toString())

	// Until a page loads, jsPage is the undefined handle, whose close does nothing
	val previousPage = try { jsPage } catch (e: UninitializedPropertyAccessException) { null }
	try {
		val page = nspObject.executeObjectFunction("loadPage", v8Array)
		// The old page handle is closed once the new one has loaded; otherwise it is never closed.
		previousPage?.close()
		jsPage = page
	} finally {
		// Only jsPage stays open after this; the others are closed here.
		v8Array.close()
		nspObject.close()
		jsObject.close()
	}
}
