/*
 * Stateless shared dialog listener that dismisses the dialog whichever button was pressed.
 */
package com.cyveren.app.Views.Event

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
