/*
 * Dismisses the dialog that invoked it; no mute period is applied here.
 */
package com.cyveren.app.Views.Messages

import android.content.DialogInterface

internal object MuteNotificationsCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
