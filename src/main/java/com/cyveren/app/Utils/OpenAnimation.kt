/*
 * Flips the view between VISIBLE and INVISIBLE when an animation ends; a GONE view becomes
 * VISIBLE. Start and repeat events are ignored.
 */
package com.cyveren.app.Utils

import android.view.View
import android.view.animation.Animation

class OpenAnimation(view :View) : Animation.AnimationListener {

    var view :View = view

    override fun onAnimationEnd(animation :Animation?) {
        view.visibility = if (view.visibility == View.VISIBLE)
            View.INVISIBLE
        else
            View.VISIBLE
    }

    override fun onAnimationRepeat(animation :Animation?) {
    }

    override fun onAnimationStart(animation :Animation?) {
    }
}
