/*
 * Asks in a dialog, after pausing the host activity, whether to unmark a gallery item's party
 * video. Confirming sends toggleMarkingPartyDance with the item id and resumes; dismissing
 * resumes; Cancel finishes the activity.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Models.PartyDance

class UnmarkClickListener(private val item: IGalleryItem, private val activity: GalleryViewActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.doneChanges = true
        activity.onPause()
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle("Unmark Party video")
        alertDialogBuilder.setMessage("Show people how you celebrated your victory. Are you sure to Unmark this party video.")
        alertDialogBuilder.setPositiveButton("Unmark Party Video") { di, i ->
            val id1: Int = item.itemId
            activity.canShowDefaultSpinner = false
            // The onResume below runs as soon as this call is started, not when its result
            // arrives, so the spinner flag is restored only inside the callback.
            activity.executeAsync<Int, PartyDance>("toggleMarkingPartyDance", id1, null, false, { res ->
                activity.canShowDefaultSpinner = true
                Log.v("toggleMarkingPartyDance", "Item $id1 toggled: $res")
            }, false)
            activity.onResume()
        }
        alertDialogBuilder.setNegativeButton("Cancel") { di, i -> activity.finish() }
        // A back press or a touch outside, both enabled below, comes here and resumes the
        // activity, unlike the Cancel button, which finishes it.
        alertDialogBuilder.setOnCancelListener { activity.onResume() }
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setCancelable(true)
        alertDialog.show()
    }
}
