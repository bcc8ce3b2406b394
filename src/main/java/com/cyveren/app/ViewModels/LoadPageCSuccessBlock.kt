package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

/**
 * Hands the deserialized model of the page over to the page callback
 */
internal class LoadPageCSuccessBlock<T>(
    private val errorHandler: LoadPageCErrorHandler<T>,
    private val outModel: T
) {

    /**
     * Does nothing when the action was created without a callback, so the model is dropped.
     */
    fun execute() {
        Log.i("androidj2v8hook", "Inside success callback block")
        errorHandler.loader.cb?.let { it(Either.Right(outModel)) }
    }
}
