/*
 * Run inside ActivityExtensionsOnInitLoadPageResultCallback's main-thread launch: logs, then hands
 * outModel to parent.outer.cb as a Right, doing nothing more if that cb is null.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ActivityExtensionsOnInitSuccessDelivery(
    val parent:ActivityExtensionsOnInitLoadPageResultCallback,
    val outModel:Any?
) {
    operator fun invoke(){
        Log.i("androidj2v8hook","Inside success callback block")
        parent.outer.cb?.invoke(Either.Right<Any?>(outModel))
    }
}
