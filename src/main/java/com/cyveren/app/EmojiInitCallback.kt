/*
 * Logs the outcome of EmojiCompat initialization under the androidj2v8hook tag; on failure a null
 * throwable makes the message read "null".
 */
package com.cyveren.app

import android.util.Log
import androidx.emoji.text.EmojiCompat

class EmojiInitCallback : EmojiCompat.InitCallback() {
    override fun onFailed(throwable: Throwable?) {
        Log.e("androidj2v8hook", "EmojiCompat initialization failed: " + throwable?.message, throwable)
    }
    override fun onInitialized() {
        Log.i("androidj2v8hook", "EmojiCompat initialized")
    }
}
