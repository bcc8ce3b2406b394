/*
 * Validation rule that fails when the location view is empty, using the given message.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View

import com.cyveren.app.Utils.KofyValidator

object KofiLocationRule: (KofyValidator.ViewValidator<View>) -> Unit {
    override fun invoke(p1: KofyValidator.ViewValidator<View>) {
        p1.notEmpty("Location should not be empty")
    }

}
