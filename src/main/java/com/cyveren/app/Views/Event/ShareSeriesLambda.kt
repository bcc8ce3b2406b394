/*
 * Starts a series share by showing the global progress bar, finding or creating the share view,
 * and handing it to a ShareSeriesBindLambda built with the requested orientation and Open Graph
 * flag. If viewId already exists in the activity, that view is reused. Otherwise layoutId is
 * inflated off the main thread into the screen's lyt_share_view container first.
 */
package com.cyveren.app.Views.Event

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

internal class ShareSeriesLambda(val act: BaseActivity<*>, val seriesBasic: ISeriesBasic, val intent: Intent,
                                val socialInviteCode: String?, val name: ComponentName) {
    operator fun invoke(viewId: Int, layoutId: Int, orientation: Int = 0, isOpenGraph:Boolean = false) {
        act.globalProgressBar.showProgress()
        var view = act.findViewById<View>(viewId)
        val bind = ShareSeriesBindLambda(this, orientation, isOpenGraph)
        if (view != null) {
            bind(view)
        } else {
            val root = act.findViewById<View>(android.R.id.content) as? ViewGroup
            // Throws when the content frame is missing or empty, because the share container is
            // looked up under its first child.
            val rootView = (root?.getChildAt(0) ?: throw NullPointerException())
            val lytView: FrameLayout = rootView.findViewById(R.id.lyt_share_view)

            AsyncLayoutInflater(act).inflate(layoutId, lytView, object : AsyncLayoutInflater.OnInflateFinishedListener {
                override fun onInflateFinished(view: View, resId: Int, parent: ViewGroup?) {
                    parent?.addView(view)
                    bind(view)
                }
            })
        }
    }
}
