package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

/**
 * Wraps outModel, which may be null, in Either.Right and passes it to cb after an info log; a null
 * cb leaves only the log.
 */
internal fun <T> onInitLoadPageWithModelJsonSuccess(cb: ((Either<*, *>) -> Unit)?, outModel: T?) {
    Log.i("androidj2v8hook", "Inside success callback block")
    cb?.invoke(Either.Right(outModel))
}
