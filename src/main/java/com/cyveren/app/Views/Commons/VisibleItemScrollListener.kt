/*
 * Decides which video in a scrolling gallery list has focus. On every scroll step it measures how
 * much of each visible item lies inside the list's on-screen bounds. A video whose share reaches
 * the activity's threshold gains focus while the player is idle, and it loses focus when it drops
 * below the threshold or a well-visible image appears during playback. The focused position lives
 * in the activity, with -1 meaning none.
 */
package com.cyveren.app.Views.Commons

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.cyveren.app.Views.Commons.GalleryViewAdapter.ImageViewHolder
import com.cyveren.app.Views.Commons.GalleryViewAdapter.VideoItemViewHolder
import kotlin.math.min

class VisibleItemScrollListener(private val listView: RecyclerView, private val activity: GalleryViewActivity) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The visible item is rebound once, after scrolling settles.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.bindVisibleRecyclerViewItem()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The cast assumes the list uses a LinearLayoutManager.
        val linearLayoutManager = listView.layoutManager as LinearLayoutManager
        var firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()

        val listViewRect = Rect()
        listView.getGlobalVisibleRect(listViewRect)

        // Walks each position from first to last visible, inclusive; the break at the bottom stops
        // the loop after the last one.
        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
            val targetView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)
            val targetViewVisibleBounds = Rect()
            targetView?.let {
                // Views with zero height are skipped, which also keeps the vertical division below
                // from dividing by zero.
                it.takeIf { it.height > 0 }?.let {
                    if (it.getGlobalVisibleRect(targetViewVisibleBounds)) {
                        // Fraction of the item's area that lies inside the list's visible bounds
                        var visibilityPercents = if (targetViewVisibleBounds.bottom >= listViewRect.bottom) {
                            (listViewRect.bottom - targetViewVisibleBounds.top) / it.height.toFloat()
                        } else {
                            (targetViewVisibleBounds.bottom - listViewRect.top) / it.height.toFloat()
                        }
                        // Example: a 400 px item that runs past the list's bottom and shows 300 px
                        // gives 300/400 = 0.75; at full width the horizontal factor is 1, so the
                        // result stays 0.75.
                        visibilityPercents *= if (targetViewVisibleBounds.right >= listViewRect.right) {
                            (listViewRect.right - targetViewVisibleBounds.left) / it.width.toFloat()
                        } else {
                            (targetViewVisibleBounds.right - listViewRect.left) / it.width.toFloat()
                        }
                        // An item lying wholly inside the list is measured from the list's top
                        // edge, so a 200 px item ending 500 px below it scores 2.5; hence the cap
                        // at 1.
                        visibilityPercents = min(visibilityPercents, 1f)

                        val holder = listView.findViewHolderForAdapterPosition(firstVisibleItemPosition)
                        // A video gains focus only if it is visible enough, not already focused,
                        // and the player is idle, so a playing video is never displaced by
                        // another.
                        if (holder is VideoItemViewHolder &&
                            visibilityPercents >= activity.visibilityThreshold &&
                            activity.inFocusVideoViewHolderPosition != firstVisibleItemPosition &&
                            activity.player.playbackState == Player.STATE_IDLE
                        ) {
                            activity.inFocusVideoViewHolderPosition = firstVisibleItemPosition
                            activity.setViewHolderInFocus(firstVisibleItemPosition)
                        } else if (holder is VideoItemViewHolder &&
                            (visibilityPercents < activity.visibilityThreshold) &&
                            activity.inFocusVideoViewHolderPosition == firstVisibleItemPosition &&
                            activity.player.playbackState != Player.STATE_IDLE
                        ) {
                            // Losing focus requires that this same video holds focus and the
                            // player is active, so repeated scroll events do not clear it twice.
                            activity.inFocusVideoViewHolderPosition = -1
                            activity.setViewHolderOutOfFocus(firstVisibleItemPosition)
                        } else if (holder is ImageViewHolder) {
                            if (visibilityPercents >= activity.visibilityThreshold &&
                                activity.player.playbackState != Player.STATE_IDLE
                            ) {
                                // The old position is passed out before it is reset to -1;
                                // resetting first would lose which holder to unfocus.
                                activity.setViewHolderOutOfFocus(activity.inFocusVideoViewHolderPosition)
                                activity.inFocusVideoViewHolderPosition = -1
                            }
                        }
                    }
                }
            }
            if (firstVisibleItemPosition == lastVisibleItemPosition) break
            else ++firstVisibleItemPosition
        }
    }
}
