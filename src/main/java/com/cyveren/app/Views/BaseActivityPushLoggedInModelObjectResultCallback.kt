/*
 * Handles a JS reply of error, object and strings. An error goes to cb as Either.Left on the main
 * dispatcher; with no error, the object is only asserted non-null.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityPushLoggedInModelObjectResultCallback(
  private val viewModel: JSViewModel<*>,
  private val cb: (Any?) -> Unit
) : (ErrorResponse?, V8Object?, Array<String>?) -> Unit {

  /**
   * A non-null response goes to cb as Either.Left. It is launched on Dispatchers.Main in
   * viewModel.scope.
   */
  override operator fun invoke(response: ErrorResponse?, v8Object: V8Object?, strings: Array<String>?) {

    when(response) {

      // With no error and a null v8Object, this throws NullPointerException on the calling thread,
      // and cb is not called.
      null -> v8Object!!

      else -> viewModel.scope.launch(Dispatchers.Main) {

        cb.invoke(Either.Left(response))

      }

    }

  }

}
