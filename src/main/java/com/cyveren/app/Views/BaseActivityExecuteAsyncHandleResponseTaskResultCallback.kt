/*
 * A three-argument result callback for a script call. When an ErrorResponse is present, it
 * launches a coroutine in the view model's scope on the main dispatcher and passes the error to cb
 * as Either.Left.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityExecuteAsyncHandleResponseTaskResultCallback(
  private val viewModel: JSViewModel<*>,
  private val funName: String,
  private val cb: (Any?) -> Unit
) : (ErrorResponse?, String, Array<String>?) -> Unit {

  override operator fun invoke(response: ErrorResponse?, outModelJson: String, statusMessages: Array<String>?) {

    when(response) {

      null -> try {

      } catch (err: Exception) {

        Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + err.toString())

      }

      else -> viewModel.scope.launch(Dispatchers.Main) {

        // Dispatchers.Main runs cb on the Android UI thread, whichever thread reported the result.
        cb.invoke(Either.Left(response))

      }

    }

  }

}
