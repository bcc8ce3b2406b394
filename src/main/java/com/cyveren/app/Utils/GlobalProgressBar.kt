/*
 * Overlays a centered indeterminate spinner on the activity's window and blocks touches while it
 * shows. The context must be a BaseActivity, since the constructor casts it to that and to
 * Activity. The wrapper layout is built once, and progressBarState keeps it from being added twice
 * or removed when absent. Touch flags change in a coroutine launched on the main dispatcher from
 * the activity, so they apply after the call returns.
 */
package com.cyveren.app.Utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlobalProgressBar(val context :Context) {

    private val view = context as BaseActivity<*>
    /**
     * rootView of the content view is the window's top view, so the overlay covers the whole
     * window.
     */
    val layout :ViewGroup =  (context as Activity).findViewById<View>(android.R.id.content).rootView as ViewGroup
    private val mProgressBar :ProgressBar =  ProgressBar(context, null)
    /**
     * Full-size params let rl's centering gravity place the spinner mid-screen.
     */
    var params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    var rl :RelativeLayout

    init {
        mProgressBar.indeterminateDrawable = ContextCompat.getDrawable(context, com.cyveren.app.R.drawable.progress_style)
        mProgressBar.setIndeterminate(true)

        rl = RelativeLayout(context)
        rl.gravity = Gravity.CENTER
        rl.addView(mProgressBar)
    }

    var progressBarState = false

    fun hideProgress() {
        if (progressBarState) {
            layout.removeView(rl)
            progressBarState = false
        }
        // Runs on every call, even when nothing was shown.
        view.launch(Dispatchers.Main) {
            view.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun showProgress() {
        if (!progressBarState) {
            layout.addView(rl, params)
            progressBarState = true
        }
        view.launch(Dispatchers.Main) {
            view.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
