/*
 * Click listener for an outing row's share action. Once the activity grants share permission, it
 * builds an image/jpeg send intent and lets the user pick an app in a custom dialog. It then
 * shares the path of one match from the chosen round: specificRoundIndex, or the first round when
 * that is null. The match index comes from the matches list's layout manager k(), stepped back by
 * one unless the round's isEnd() reports isBackwardEnd. If the round has no matches, a short toast
 * is shown instead.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.R
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.Views.BaseActivity

class ShareClickListener(
    val holder: EventOutingsAdapter.OneOutingViewHolder,
    val act: BaseActivity<*>,
    val eventOuting: EventOuting,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        act.getSharePermission {
            val shareHCB = MatchShareViewHolder(holder.view, holder.adapter.emitter)
            val shareIntent = Intent()
                .apply {
                    action = Intent.ACTION_SEND
                    type = "image/jpeg"
                }
            customShareDialog(act, shareIntent) { info: ResolveInfo? ->

                if (eventOuting.rounds[eventOuting.specificRoundIndex ?: 0].matches.size > 0) {
                    val listMatches =
                        holder.view.findViewById<RecyclerView>(R.id.list_matches)
                    val k = (listMatches.layoutManager as PercentLinearLayoutManager).k()
                    // For example, with k() at 3, the match at index 2 is shared, or the match at
                    // index 3 when isBackwardEnd is true.
                    val backIndex =
                        if (!eventOuting.rounds[eventOuting.specificRoundIndex ?: 0].isEnd().isBackwardEnd) k - 1
                        else k

                    val path =
                        eventOuting.rounds[eventOuting.specificRoundIndex ?: 0].matches[backIndex].path

                    shareHCB.shareMatchWithSelectedApp(
                        shareIntent,
                        info,
                        eventOuting,
                        position,
                        path!!
                    )

                } else {
                    val toast = Toast.makeText(
                        holder.adapter.context,
                        "No matches found to share",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }
        }
    }
}
