/*
 * Drives an event's entry scope picker. A sub-tab strip with "Invitees" and "Public" sets the
 * scope label and entryPermission, which permission exposes. Invitees sets 0 and Public sets 1.
 * bind sets the same state from an event's isPublic.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.cyveren.app.R
import com.cyveren.app.Models.Event
import com.cyveren.app.Views.Commons.SubTabBuilder

class EditSettings(val view: View, includeChat: Boolean,parentView:View) {
    /**
     * Titles other than the two listed are ignored.
     */
    val subTabBuilder: SubTabBuilder = SubTabBuilder { _, title ->
        when (title) {
            "Public" -> {
                publicClick()
            }
            "Invitees" -> {
                inviteClick()
            }
        }
    }
    var lbl_scope_info: TextView
    /**
     * Stays 0 (invitees) until a tab click or bind changes it.
     */
    var entryPermission: Int = 0
    val permission: Int
        get() = entryPermission
    init {
        lbl_scope_info = view.findViewById(R.id.lbl_scope_info)
        subTabBuilder.setParams(180, 60, 10.0F)
        subTabBuilder.listOfTitles = ArrayList(
            listOf(
                "Invitees","Public"
            )
        )
        val stub=view.findViewById<ViewStub>(R.id.permission_options_items)
        subTabBuilder.inflateViewStub(stub,parentView)
    }

    private fun inviteClick() {
            lbl_scope_info.text = this.view.context.resources.getString(R.string.private_event)
            entryPermission = 0

    }

    private fun publicClick() {
            lbl_scope_info.text = this.view.resources.getString(R.string.public_event)
            entryPermission = 1

    }

    fun bind(model: Event.EditEvent) {
        // Any non-zero isPublic, for example 2, is treated as public.
        if (model.isPublic == 0) {
            inviteClick()
        } else {
            publicClick()
        }
    }

}
