/*
 * Stateless click listener that closes the dialog whichever button was pressed; the button code is
 * ignored.
 */
package com.cyveren.app.Views.Commons

import android.content.DialogInterface

internal object CreateProgressDialogListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, operator: Int) {
    dialog.dismiss()
  }
}
