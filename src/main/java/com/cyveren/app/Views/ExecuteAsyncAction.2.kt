/*
 * Runs one asynchronous call into a JavaScript page function: it shows the activity spinner when
 * allowed, then launches an ExecuteAsyncCoroutine on the view model's scope. Results return
 * through ExecuteAsyncResponseCallback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class ExecuteAsyncAction(
  val activity: BaseActivity<*>,
  val funName: String,
  val data: Any?,
  val args: Array<Any?>,
  val repeatable: Boolean,
  val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
  val isErrorFullPage: Boolean, val outType: Type) : () -> Unit {
  override fun invoke() {
    if (activity.canShowDefaultSpinner) {
      activity.globalProgressBar.showProgress()
    }
    // The !! throws here, before the launch, if jsVM is null, so ExecuteAsyncExceptionHandler
    // never sees that case.
    val model = activity.vm.jsVM!!
    val responseCallback = ExecuteAsyncResponseCallback(parent = this)
    val handler = ExecuteAsyncExceptionHandler(model, funName, data, responseCallback)
    model.scope.launch(handler) {
      ExecuteAsyncCoroutine(model, responseCallback, funName, data, responseCallback, args, repeatable, outType)
        .invokeSuspend()
    }
  }

}
