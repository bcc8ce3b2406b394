/*
 * Maps the label of the checked radio button to a MuteChatPeriod value and stores it in the shared
 * muteChatPeriod ref.
 */
package com.cyveren.app.Views.Messages

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyveren.app.Models.MuteChatPeriod
import kotlin.jvm.internal.Ref

internal class MuteChatPeriodListener(private val muteChatPeriod: Ref.ObjectRef<Any?>) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val rb = group.findViewById<View>(checkedId) as RadioButton
        // Labels are matched exactly; any text other than Day, Week or Month falls back to HOUR.
        muteChatPeriod.element = when (rb.text) {
            "Day" -> MuteChatPeriod.DAY
            "Week" -> MuteChatPeriod.WEEK
            "Month" -> MuteChatPeriod.MONTH
            else -> MuteChatPeriod.HOUR
        }.value
    }
}
