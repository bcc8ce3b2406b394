/*
 * Passes a parsed loadPage model to cb as Either.Right.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

class InitVmLoadPageSuccessDelivery<T>(
    private  val errorHandler: InitVmLoadPageResultCallback<T>,
    private  val outModel : T?
) {
    fun run() {
        Log.i("androidj2v8hook","Inside success callback block");

        // The result callback is only registered when cb exists, so cb!! holds here.
        errorHandler.action.cb!!(Either.Right(outModel))
    }
}
