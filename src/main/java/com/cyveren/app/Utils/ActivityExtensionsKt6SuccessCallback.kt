package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

class ActivityExtensionsKt6SuccessCallback(private val outer: ActivityExtensionsKt6ErrorCallback, private val outModel: Any?) {
    fun run() {
        Log.i("androidj2v8hook", "Inside success callback block")
                // cb is non-null here: the JS callback exists only when cb is set.
                outer.outer.cb!!.invoke(Either.Right(outModel))
    }
}
