/*
 * Exposes the dialog property of one HomeActivity as a bound, mutable Kotlin property reference,
 * so reflective code can name, read and write it.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Views.AddMatch.LiveScoreCardDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class DialogProperty(receiver: HomeActivity) : MutablePropertyReference0(receiver){
    override val name: String
        get() = "dialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(HomeActivity::class.java)
    }

    override fun getSignature(): String {
        return "getDialog()Lcom/cyveren/app/Views/AddMatch/LiveScoreCardDialog;"
    }

    override fun get(): LiveScoreCardDialog? {
        return (receiver as HomeActivity).dialog;
    }

    /**
     * A value that is not a LiveScoreCardDialog, or null, makes the cast throw, so the dialog
     * cannot be cleared through this reference.
     */
    override fun set(value: Any?) {
        (receiver as HomeActivity).dialog = value as LiveScoreCardDialog;
    }
}
