/*
 * Called by OnInitErrorHandler on the main thread, it passes the parsed result to block.cb as
 * Either.Right.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

internal class OnInitSuccessBlock(val block: OnInitLoadPageBlock, val outModel: Any?) {
    fun run() {
        Log.i("androidj2v8hook","Inside success callback block")
        block.cb?.invoke(Either.Right(outModel))
    }
}
