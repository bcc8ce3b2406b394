/*
 * Shows the event_details menu item only while the app bar is fully collapsed, and keeps the last
 * state in a Ref that the caller shares.
 */
package com.cyveren.app.Views.Event

import android.view.Menu
import com.google.android.material.appbar.AppBarLayout
import com.cyveren.app.Models.AppBarState
import com.cyveren.app.R
import kotlin.jvm.internal.Ref

private class AppBarOffsetListener(private val currentState: Ref.ObjectRef<AppBarState>, private val menu: Menu) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        appBar.post {
            // Fully collapsed means the offset's magnitude equals totalScrollRange, e.g. -300 with
            // a range of 300; the item is toggled only when the state changes.
            currentState.element = if (Math.abs(verticalOffset) == appBar.totalScrollRange) {
                // Collapsed
                if (currentState.element != AppBarState.COLLAPSED) menu.findItem(R.id.event_details)?.isVisible = true
                AppBarState.COLLAPSED
            } else {
                // Not fully collapsed
                if (currentState.element != AppBarState.TRANSIANT) menu.findItem(R.id.event_details)?.isVisible = false
                AppBarState.TRANSIANT
            }
        }
    }
}
