/*
 * Delivers a deserialized out model to the load page's callback as Either.Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either

class OnInitLoadSuccess(val resultCallback: OnInitResultCallback, val outModel: Any?){
    fun run() {
        Log.i("androidj2v8hook", "Inside success callback block")
        resultCallback.loadPage.cb.invoke(Either.Right(outModel))
    }
}
