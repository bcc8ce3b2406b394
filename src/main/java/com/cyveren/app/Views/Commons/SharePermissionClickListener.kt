/*
 * Share button handler that first pauses any video in focus. Once share permission is granted, it
 * builds a send intent for the currently visible gallery item, typed by the MIME type of its URI.
 * It then lets the user pick an app in a custom dialog and shares with that app.
 */
package com.cyveren.app.Views.Commons

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.R
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Views.BaseActivity

class SharePermissionClickListener(
    private val activity: GalleryViewActivity,
    private val act: BaseActivity<*>
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // A position above -1 means a video holds focus, because the scroll listener stores -1
        // when none does.
        if (activity.inFocusVideoViewHolderPosition > -1) {
            activity.findViewById<ImageButton>(R.id.btn_exo_pause).callOnClick()
        }
        act.getSharePermission {
            val shareIntent = Intent(Intent.ACTION_SEND)
            val localItem =
                (activity.model as GalleryViewDetails).gallery[activity.visibleItemposition] as IGalleryItem
            val uri = Uri.parse(localItem.url)
            shareIntent.type = getMimeType(activity, uri)
            customShareDialog(activity, shareIntent, false) {
                // If the dialog returns no app, the share is dropped.
                it ?: return@customShareDialog
                activity.shareWithSelectedApp(shareIntent, it)
            }
        }
    }

}
