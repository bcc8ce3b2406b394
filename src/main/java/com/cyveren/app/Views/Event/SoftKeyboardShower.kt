package com.cyveren.app.Views.Event

import android.view.View
import android.view.inputmethod.InputMethodManager

// Shows the soft keyboard for the given view
internal class SoftKeyboardShower(private val imm : InputMethodManager, private val view : View) : Runnable {
    /**
     * SHOW_IMPLICIT marks the request as not explicitly made by the user.
     */
    override fun run() { imm.showSoftInput( view, InputMethodManager.SHOW_IMPLICIT) }
}
