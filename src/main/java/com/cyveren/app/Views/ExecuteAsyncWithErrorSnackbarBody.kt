/*
 * Holds the activity, the optional callback and the full-page error flag that
 * SnackbarResponseHandler reads.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncWithErrorSnackbarBody (
        val activity: BaseActivity<*>,
        val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
        val isErrorFullPage: Boolean){

}
