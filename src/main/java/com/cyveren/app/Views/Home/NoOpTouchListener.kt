/*
 * Touch listener that always returns false, leaving every touch to normal handling.
 */
package com.cyveren.app.Views.Home

import android.view.MotionEvent
import android.view.View

object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
