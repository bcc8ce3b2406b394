/*
 * Highlights the chat row at a given adapter position if its view holder is laid out, then clears
 * that row's background after two seconds. Both steps look the row up again rather than keeping
 * the view.
 */
package com.cyveren.app.Views.Messages

import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

internal class ScrollHighlightRunnable(

    private val recyclerView: RecyclerView,
    private val activity: EventChatActivity,
    private val position: Int

) : Runnable {


    override fun run() {

        // findViewHolderForAdapterPosition returns null when the row is not laid out, for example
        // off screen; then nothing is highlighted or cleared.
        if (recyclerView.findViewHolderForAdapterPosition(position) != null) {
            recyclerView.findViewHolderForAdapterPosition(position)!!
                .itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_green_shade))

            // Remove highlight after 2 seconds
            Handler().postDelayed({
                // The row is looked up again through the activity's list_chat, since in two
                // seconds it may have scrolled away or its view been reused; color 0 is
                // transparent.
                if (activity.findViewById<RecyclerView>(R.id.list_chat).findViewHolderForAdapterPosition(position) != null) {
                    activity.findViewById<RecyclerView>(R.id.list_chat).findViewHolderForAdapterPosition(position)!!
                        .itemView.setBackgroundColor(0)
                }
            }, 2000)
        }
    }
}
