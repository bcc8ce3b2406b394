/*
 * Hides the down-arrow image whenever a scroll leaves the chat list's final entry completely
 * visible.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

class EventChatScrollListener(private val view: RecyclerView, private val activity: EventChatActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = view.layoutManager as LinearLayoutManager
        // With an empty chat list, both sides are -1 when nothing is completely visible, so the
        // arrow is hidden too.
        if(layoutManager.findLastCompletelyVisibleItemPosition() == activity.chats.size - 1) {
            val arrow = activity.findViewById<ImageView>(R.id.img_down_arrow) as ImageView
            arrow.visibility = View.GONE
        }
    }
}
