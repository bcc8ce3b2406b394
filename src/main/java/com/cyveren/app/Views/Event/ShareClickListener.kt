/*
 * Share button listener: once getSharePermission runs its block, it builds an image/jpeg
 * ACTION_SEND intent, lets the user pick a target in customShareDialog, then hands the intent and
 * that choice to shareSeriesWithSelectedApp.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.view.View
import com.cyveren.app.Utils.customShareDialog

class ShareClickListener(private val activity: EventActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.getSharePermission {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            customShareDialog(activity, intent) { shareInfo ->
                EventActivity.shareSeriesWithSelectedApp(activity, intent, shareInfo, activity.sbasic!!)
            }
        }
    }
}
