/*
 * Opens a popup menu anchored on the clicked view; choosing its delete item asks the adapter to
 * run the delete dialog for the stored outing and row view.
 */
package com.cyveren.app.Views.Event

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.R

class AdminOutingClickListener(val adapter: EventOutingsAdapter, val position: Int, val eventOuting: EventOuting, val itemView: View): View.OnClickListener {
    override fun onClick(view: View) {
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.delete_event_menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_delete -> {
                    adapter.deleteOutingDialog(itemView, eventOuting)
                }
            }
            // Returning true marks every menu click as handled, not just delete.
            true
        }
        popup.show()
    }
}
