/*
 * Wraps one implicit soft-keyboard request for a single view in a Runnable, so it can be queued.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.view.inputmethod.InputMethodManager

internal class ShowSoftKeyboardRunnable(
        private val imm: InputMethodManager,
        private val view:View
) : Runnable {
    override fun run() {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
