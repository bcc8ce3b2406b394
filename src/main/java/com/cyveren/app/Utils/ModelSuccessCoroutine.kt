/*
 * Delivers a parsed model to the originating load's cb as Either.Right after logging.
 * ModelErrorCallback runs it on the main dispatcher.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

class ModelSuccessCoroutine (val callback: ModelErrorCallback, val outModel: Any?){
    fun run() {
        Log.i("androidj2v8hook", "Inside success callback block")
        callback.coroutine.cb(Either.Right(outModel))
    }
}
