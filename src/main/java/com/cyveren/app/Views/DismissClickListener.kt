/*
 * Shared dialog button listener that dismisses the clicked dialog, ignoring a null one.
 */
package com.cyveren.app.Views

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
