/*
 * Dialog click listener that only dismisses the dialog and ignores which button fired.
 */
package com.cyveren.app.Views.Event

import android.content.DialogInterface

private object ShareListenerDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
