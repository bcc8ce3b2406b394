/*
 * A single shared dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.cyveren.app.Views.CreateEvent

import android.content.DialogInterface

object OnBackPressedDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
