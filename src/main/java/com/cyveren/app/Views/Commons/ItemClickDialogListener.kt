/*
 * Runs when the party-video dialog is confirmed: it starts the JS call toggleMarkingPartyDance
 * with the clicked item's id as its only model, then resumes the activity.
 */
package com.cyveren.app.Views.Commons

import android.content.DialogInterface

internal class ItemClickDialogListener : DialogInterface.OnClickListener {

    val owner:GalleryViewActivityBindItemClickListener

    constructor(owner:GalleryViewActivityBindItemClickListener){
        this.owner = owner
    }

    override fun onClick(p0: DialogInterface?, p1: Int) {
        val id: Int = owner.item.itemId

        // Keeps MarkPartyDanceAction from showing the global progress bar; PartyDanceResultHandler
        // turns it back on.
        owner.activity!!.canShowDefaultSpinner = false
        owner.activity!!.initateExecuteAsync(MarkPartyDanceAction(
                owner.activity!!,
                "toggleMarkingPartyDance",
                id,
                null,
                false,
                PartyDanceResultHandler(this, id),
                false
        ))
        owner.activity!!.onResume()
    }
}
