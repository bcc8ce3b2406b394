/*
 * Same empty check and same message text as KofiRecurrenceStartDateRule, kept as its own object.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View

import com.cyveren.app.Utils.KofyValidator

object KofiStartDateRule: (KofyValidator.ViewValidator<View>) -> Unit {
    override fun invoke(p1: KofyValidator.ViewValidator<View>) {
        p1.notEmpty("Start date should be not empty")
    }

}
