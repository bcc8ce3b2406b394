/*
 * Attaches a centered message TextView to the activity's root view once, at construction, starting
 * hidden. showTextView and hideTextView then only change text and visibility. Each new instance
 * adds another overlay that nothing removes.
 */
package com.cyveren.app.Utils

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

class GlobalTextView(context :Context) {

    var mTextView : TextView

    init {
        val layout :ViewGroup =  (context as Activity).findViewById<View>(android.R.id.content).rootView as ViewGroup
        mTextView = TextView(context)
        val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val rl = RelativeLayout(context)
        rl.gravity = Gravity.CENTER
        rl.addView(mTextView)
        layout.addView(rl, params)
        hideTextView()
    }

    fun hideTextView() {
        mTextView.visibility = View.GONE
    }

    fun showTextView(text :String) {
        mTextView.text = text
        mTextView.visibility = View.VISIBLE
    }
}
