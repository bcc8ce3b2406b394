/*
 * Same empty check and same message text as KofiEventTimeRule, kept as a separate rule object.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View

import com.cyveren.app.Utils.KofyValidator

object KofiRecurrenceEventTimeRule: (KofyValidator.ViewValidator<View>) -> Unit {
    override fun invoke(p1: KofyValidator.ViewValidator<View>) {
        p1.notEmpty("Event time  should be not empty")
    }

}
