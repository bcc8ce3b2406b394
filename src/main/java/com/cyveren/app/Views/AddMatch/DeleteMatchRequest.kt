/*
 * Starts a delete-match JS call from an activity. It can show the global spinner, and it wraps the
 * caller's callback so results go through the activity's handleAsyncResponse. It then launches a
 * DeleteMatchJsExecutor on the JS dispatcher of the activity's JS view model. Invoking the object
 * does the same as execute, and each call starts a new request.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class DeleteMatchRequest(private val activity: BaseActivity<*>,
                       			private val funName: String,
				                      	private val data: Any?,
			                      		private val args: Array<Any>?,
				                      	private val repeatable: Boolean,
                            	        private val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
				                      	private val isErrorFullPage: Boolean
                            )  : () -> Unit {

    override fun invoke() {
        execute()
    }

	fun execute() {
		if(activity.canShowDefaultSpinner)
			activity.globalProgressBar.showProgress()
		val jsVM = activity.vm.jsVM
		var funName = this.funName
		var data = this.data
		val args = this.args
		val repeatable = this.repeatable
		val cb = this.cb
		// Every result, Left or Right, is handed to handleAsyncResponse together with
		// isErrorFullPage and the caller's cb.
		val callback: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { res ->
			activity.handleAsyncResponse(isErrorFullPage,
					res,
					cb as ((Either<ErrorResponse, Any>) -> Unit))
		}
		// Primitive input models are passed to JS as they are, anything else as JSON
		val modelClass = Int::class
		// With modelClass set to Int::class the first test holds, so data goes to JS unchanged and
		// no JSON is built.
		if(modelClass == Int::class ||
				modelClass == java.lang.Number::class ||
				modelClass == java.lang.String::class ||
				modelClass == java.lang.CharSequence::class ||
				modelClass == Char::class) {
		} else {
			data = JsonBuilder.instance.adapter<Any>(Int::class.javaObjectType).toJson(data!!)
		}
		val cbAny = callback as (Either<ErrorResponse, Any>) -> Unit
		// The work runs on AndroidApplication.JS, with DeletMatchExceptionHandler added to the
		// same context.
		jsVM.scope.launch(AndroidApplication.JS +
				DeletMatchExceptionHandler(CoroutineExceptionHandler.Key, jsVM, funName, data, cbAny as (Any) -> Unit)) {
			DeleteMatchJsExecutor(
				jsVM,
				callback,
				funName,
				data,
				cbAny,
				args,
				repeatable
			).execute()
		}
	}
}
