/*
 * Passes a parsed loadPage result to block.cb as Either.Right, or does nothing when cb is null.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

internal class LoadPageSuccessBlock(val block: LoadPageBlock, val outModel: Any?) {
    fun run() {
        Log.i("androidj2v8hook","Inside success callback block")
        block.cb?.invoke(Either.Right(outModel))
    }
}
