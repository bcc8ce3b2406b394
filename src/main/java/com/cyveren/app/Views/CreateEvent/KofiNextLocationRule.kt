/*
 * Same empty check as KofiLocationRule, but with a slightly different message wording.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View

import com.cyveren.app.Utils.KofyValidator

object KofiNextLocationRule: (KofyValidator.ViewValidator<View>) -> Unit {
    override fun invoke(p1: KofyValidator.ViewValidator<View>) {
        p1.notEmpty("Location should be not empty")
    }

}
