package com.cyveren.app.Views

class ExecuteAsyncAltStartBlock(
	val activity: BaseActivity,
	private val funName: String,
	private val data: Any?,
	private val args: Array<Any?>,
	private val repeatable: Boolean,
	val cb: (Any?) -> Unit,
	val isErrorFullPage:Boolean
) : () -> Unit {
	override fun invoke() {
		if(activity.canShowDefaultSpinner) {
			activity.globalProgressBar.showProgress()
		}
		// vm.jsVM must be set; the !! throws NullPointerException here, before any callback is
		// registered.
		activity.vm.jsVM!!.executeAsync(
			funName,
			data,
			args,
			repeatable,
			cb,
			ExecuteAsyncAltStartBlockResponseHandler(
				this
			)
		)
	}
}
