/*
 * Runs a named asynchronous call through the shared session view model when invoked as a
 * no-argument function. It may show the activity's spinner, then launch executeAsync on the
 * session scope. Normal results and coroutine failures both go to one wrapper callback, which
 * passes them to the activity's handleAsyncResponse along with cb.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class UpdateViewCountLambda(
  private val activity: BaseActivity<*>,
  private val funName: String,
  private val data: Any?,
  private val args: Array<Any?>,
  private val repeatable: Boolean,
  private val cb: (Either<ErrorResponse, AsyncResponse<Int>>) -> Unit,
  private val isErrorFullPage: Boolean
) : () -> Unit {
  override fun invoke() {
    if (activity.canShowDefaultSpinner) {
      activity.globalProgressBar.showProgress()
    }
    // The not-null assertion throws if the application has not set sessionVm before invoke runs.
    val sessionVm: JSViewModel<String> = AndroidApplication.sessionVm!!
    // Generic type arguments are erased at runtime, so cb can be cast to the activity's Any-typed
    // handler; isErrorFullPage is passed through unchanged.
    val callback: (Either<ErrorResponse, AsyncResponse<Int>>) -> Unit = { res ->
      @Suppress("UNCHECKED_CAST")
      activity.handleAsyncResponse(
        isErrorFullPage,
        res,
        cb as (Either<ErrorResponse, Any>) -> Unit
      )
    }
    // Primitive-like types are passed as they are; anything else is sent as JSON
    var model: Any? = data
    val clazz = Int::class
    if (!(clazz == Int::class || clazz == Number::class || clazz == String::class ||
          clazz == CharSequence::class || clazz == Char::class)) {
      model = JsonBuilder.instance.adapter<Any>(Int::class.javaObjectType).toJson(data!!)
    }
    // Exceptions thrown inside the launched coroutine are caught here and reported through the
    // same callback as normal results, tagged executeAsync-2 with the model's text.
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
      sessionVm.handleAsyncException("executeAsync-2", funName, model.toString(), null, exception, callback)
    }
    sessionVm.scope.launch(AndroidApplication.JS + exceptionHandler) {
      sessionVm.executeAsync(funName, model, args, repeatable, callback)
    }
  }
}
