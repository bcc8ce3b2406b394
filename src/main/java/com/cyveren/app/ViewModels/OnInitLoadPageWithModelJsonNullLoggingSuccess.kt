/*
 * Delivers a parsed page model to cb wrapped as Either.Right, after an info log; with a null cb
 * only the log runs.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

internal fun <T> onInitLoadPageWithModelJsonNullLoggingSuccess(cb: ((Either<*, *>) -> Unit)?, outModel: T?) {
    Log.i("androidj2v8hook", "Inside success callback block")
    cb?.invoke(Either.Right(outModel))
}
