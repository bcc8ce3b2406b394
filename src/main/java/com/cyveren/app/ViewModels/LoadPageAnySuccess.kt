/*
 * Wraps a parsed page model in Either.Right, logs the entry and hands it to the callback.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

fun <I : Any> loadPageAnySuccess(
	cb: (Either<ErrorResponse, I>) -> Unit,
	outModel: I
) {
	Log.i("androidj2v8hook", "Inside success callback block")
	cb.invoke(Either.Right(outModel))
}
