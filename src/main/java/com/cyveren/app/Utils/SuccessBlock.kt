/*
 * Logs, then delivers a parsed model to the load's cb as Either.Right; it throws if cb is null.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

class SuccessBlock(
    private val outer: ResponseErrorHandler,
    private val outModel: Any?
) {
    operator fun invoke() {
        Log.i("androidj2v8hook", "Inside success callback block")
        outer.outer.cb!!.invoke(Either.Right(outModel))
    }

}
