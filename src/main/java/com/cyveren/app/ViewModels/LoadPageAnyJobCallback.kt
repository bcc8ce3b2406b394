/*
 * Receives the result of the JS Loader.loadPage call made by loadPageAnyJob. A JS error reaches cb
 * as Either.Left. A result string is parsed into outClazz and passed to cb as Either.Right through
 * loadPageAnySuccess, with LoadPageAnyExceptionHandler attached. Parse exceptions are logged and
 * sent to handleAsyncException together with cbAny.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadPageAnyJobCallback<T : Any>(
	val viewModel: JSViewModel<*>,
	val modelJson: String?,
	val cb: (Either<ErrorResponse, T>) -> Unit,
	val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?,
	private val outClazz: Class<T>,
) : ((ErrorResponse?, String?, Array<String>?) -> Unit) {
	override fun invoke(jsError: ErrorResponse?, jsInnerModel: String?, jsValidationErrors: Array<String>?) {
		if (jsInnerModel != null) {
			Log.v(viewModel.modelClazzName+" out model before ser :", jsInnerModel)
		}
		if (jsError != null) {
			// Both outcomes are launched on Dispatchers.Main, so cb runs on the main thread
			// whichever thread the bridge calls from.
			viewModel.scope.launch(Dispatchers.Main) {
				cb(Either.Left(jsError))
			}
			return
		}
		try {
			// A missing result or a failed parse is logged and reported through cbAny; a null parse
			// result is dropped and cb is not called.
			JsonBuilder.deSerForJS(jsInnerModel!!, outClazz)?.let { lResult ->
				viewModel.scope.launch(Dispatchers.Main + LoadPageAnyExceptionHandler(this, jsInnerModel)) {
					loadPageAnySuccess(cb, lResult)
				}
			}
		} catch (e: Exception) {
			// A null jsInnerModel also lands here, because the !! above throws.
			Log.e(
				"Exception",
				"Loader.loadPage of "+ viewModel.modelClazzName+" err:" + e.toString()
			)
			// The input JSON and the raw result string are passed along with the exception.
			viewModel.handleAsyncException("onInit-1", "loadPage", modelJson, jsInnerModel, e, cbAny)
		}
	}
}
