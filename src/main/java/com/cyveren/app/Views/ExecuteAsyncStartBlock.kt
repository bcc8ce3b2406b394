/*
 * Starts an asynchronous JS function call for the activity when invoked, showing the global
 * spinner first if allowed, and routes the result through ExecuteAsyncStartBlockResponseHandler.
 */
package com.cyveren.app.Views
import java.lang.reflect.Type

class ExecuteAsyncStartBlock(
	val activity: BaseActivity<*>,
	private val funName: String,
	private val data: Any?,
	private val args: Array<Any?>,
	private val repeatable: Boolean,
	val cb: (Any?) -> Unit,
	val isErrorFullPage:Boolean,
	val outType: Type
) : () -> Unit {
	override fun invoke() {
		if(activity.canShowDefaultSpinner) {
			activity.globalProgressBar.showProgress()
		}
		// The !! requires jsVM to be present; a null jsVM throws before any call starts.
		activity.vm.jsVM!!.executeAsync(
			funName,
			data,
			args,
			repeatable,
			outType,
			ExecuteAsyncStartBlockResponseHandler(
				this
			)
		)
	}
}
