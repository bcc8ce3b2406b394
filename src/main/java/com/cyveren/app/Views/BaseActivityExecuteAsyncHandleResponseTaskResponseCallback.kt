/*
 * Adapts an Either result into a call to handleAsyncResponse on the activity held in viewModel,
 * passing along isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityExecuteAsyncHandleResponseTaskResponseCallback(
  private val viewModel: BaseActivity<*>,
  private val isErrorFullPage: Boolean,
  private val cb: (Any?) -> Unit
) : (Either<ErrorResponse, Any>) -> Unit {

  override operator fun invoke(res: Either<ErrorResponse, Any>) {

    viewModel.handleAsyncResponse(isErrorFullPage, res, cb)

  }

}
