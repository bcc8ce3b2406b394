/*
 * Shows a confirmation dialog when a gallery item is clicked, offering to mark it as the party
 * video. The positive button hands over to ItemClickDialogListener, which reads item and activity
 * from this listener, while the negative button finishes the activity.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.view.View

import com.cyveren.app.Models.IGalleryItem

internal class GalleryViewActivityBindItemClickListener : View.OnClickListener {

    val item: IGalleryItem
    private val position: Int
    val activity: GalleryViewActivity


    constructor(
            item: IGalleryItem,
            activity: GalleryViewActivity,
            position: Int) {
        this.item = item
        this.position = position
        this.activity = activity
    }


    override  fun onClick(view: View) {
        activity.doneChanges = true
        activity.onPause()

        var dialog:AlertDialog.Builder = AlertDialog.Builder(activity);

        dialog.setTitle("Set as party video");
        dialog.setMessage("Show people how you celebrated your victory. Mark this video as party video.")
                .setPositiveButton("Mark Party Video", ItemClickDialogListener(this ))
                .setNegativeButton("Cancel",  {dialog, i -> activity!!.finish()});

        var d = dialog.create();
        d.setCanceledOnTouchOutside(true)
        d.setCancelable(true);
        // Cancelling by back press or outside touch also finishes the activity, so leaving the
        // dialog without marking closes the gallery screen.
        d.setOnCancelListener { activity.finish() }
        d.show()
    }
}
