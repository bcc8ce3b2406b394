/*
 * Handles clicks in the gallery viewer's popup menu. Delete pauses any in-focus video by clicking
 * its on-screen pause button. It then sends an async "deleteGalleryItem" request for the visible
 * item's id, with a DeleteItemResponseHandler that holds the same position. Report stores the
 * activity's vm in ShareModelData under "gallery" and opens ReportGalleryItem with the visible
 * item's path.
 */
package com.cyveren.app.Views.Commons

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.PopupMenu
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.ReportGalleryItem

class PopupMenuItemClickListener(
    val activity: GalleryViewActivity
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menu_delete -> {
                // Pause the playing video before its item is deleted
                if (activity.inFocusVideoViewHolderPosition > -1) {
                    val rootview =
                        (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                            0
                        )!!
                    rootview.findViewById<ImageButton>(R.id.btn_exo_pause)
                        .callOnClick()
                }

                // The position is read once and passed to the handler, so the later removal
                // targets the item that was visible at click time.
                val index = activity.visibleItemposition

                var id=(activity.model as GalleryViewDetails).gallery[index].itemId

                activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar(
                        "deleteGalleryItem",
                        id,
                        null,
                        false,
                        DeleteItemResponseHandler(this,index),
                        false
                ))
            }
            R.id.menu_report -> {
                ShareModelData.instance.storeData("gallery", activity.vm)
                val intent = Intent(activity, ReportGalleryItem::class.java)
                // The path comes from the item visible now, which is read the same way as for
                // delete.
                val i = activity.visibleItemposition
                var path=(activity.model as GalleryViewDetails).gallery[i].path
                intent.putExtra("path", path)
                activity.startActivity(intent)
            }

        }

        // This returns true for every menu item, including ids not handled above, so the click
        // always counts as consumed.
        return true
    }


}
