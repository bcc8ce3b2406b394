/*
 * Keeps a shared boolean flag in step with a radio group: checking the child at index 1 clears the
 * flag, and any other child sets it.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.RadioGroup
import kotlin.jvm.internal.Ref

class AdminChatRadioListener constructor(

    private val onlyAdmins: Ref.BooleanRef

): RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

        val checkedRadioButton = group.findViewById<View>(checkedId)
        // indexOfChild gives -1 for a view that is not a direct child, and that also sets the
        // flag.
        val isChecked = group.indexOfChild(checkedRadioButton)
        // Get the radio group index value
        if (isChecked != 1) {

            onlyAdmins.element = true
        }
        else {
            onlyAdmins.element = false
        }
    }
}
