/*
 * Shows the login frame when an animation ends, then asks the login fragment for a hint one second
 * later. Start and repeat events are ignored.
 */
package com.cyveren.app.Views.Login

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.cyveren.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationEndListener(
    private val activity: LoginActivity,
    private val loginFragment: LoginFragment
) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        val loginLt = activity.findViewById<FrameLayout>(R.id.login_frame)
        loginLt.visibility = View.VISIBLE

        // The wait happens inside a main-thread coroutine, so the UI thread stays free and
        // requestHint still runs on it.
        activity.launch(Dispatchers.Main) {
            delay(1000)
            loginFragment.requestHint()
        }
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
