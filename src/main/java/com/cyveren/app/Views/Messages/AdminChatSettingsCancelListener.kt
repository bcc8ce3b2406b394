/*
 * Dismisses the dialog that invoked it; no setting is read or sent.
 */
package com.cyveren.app.Views.Messages

import android.content.DialogInterface

internal object AdminChatSettingsCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
