/*
 * Delivers the parsed model as Either.Right to the load coroutine's cb, and skips a null cb.
 */
package com.cyveren.app.Views.Profile

import android.util.Log
import com.cyveren.app.Models.Either

class OnInitLoadSuccessCoroutine(private val owner: OnInitLoadCallback,private val  outModel: Any){
    fun run(){
        Log.i("androidj2v8hook", "Inside success callback block")
        owner.owner.cb?.invoke(Either.Right(outModel))
    }
}
