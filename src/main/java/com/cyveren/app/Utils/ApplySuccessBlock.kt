/*
 * Passes the parsed output model to the loader's cb as Either.Right; ApplyErrorCallback runs it on
 * the main dispatcher.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

class ApplySuccessBlock constructor(val loader: ApplyLoadCoroutine, val outModel: Any?) {
    fun run() {
        Log.i("androidj2v8hook", "Inside success callback block")
        loader.cb.invoke(Either.Right(outModel))
    }
}
