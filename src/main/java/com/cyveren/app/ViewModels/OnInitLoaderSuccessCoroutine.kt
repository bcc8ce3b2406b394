/*
 * Logs, then passes the deserialized out model as a Right to the loader coroutine's cb, if one is
 * set.
 */
package com.cyveren.app.ViewModels

import android.util.Log

import com.cyveren.app.Models.Either

    class OnInitLoaderSuccessCoroutine(private val loader: OnInitLoaderCallback, private val outModel: Any?) {
        fun run() {
            Log.i("androidj2v8hook", "Inside success callback block")
            loader.coroutine.cb?.invoke(Either.Right(outModel))
        }
    }
