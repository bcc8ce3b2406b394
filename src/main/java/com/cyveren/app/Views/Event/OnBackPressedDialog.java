/*
 * A mutable Kotlin property reference bound to one EventActivity for its dialog property. get
 * reads getDialog, set writes setDialog, and getName, getOwner and getSignature describe it to
 * Kotlin reflection as dialog of EventActivity with type LiveScoreCardDialog.
 */
package com.cyveren.app.Views.Event;

import com.cyveren.app.Views.AddMatch.LiveScoreCardDialog;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OnBackPressedDialog extends MutablePropertyReference0 {
    OnBackPressedDialog(EventActivity eventActivity) {
        // The activity becomes the receiver that get and set cast back to EventActivity.
        super(eventActivity);
    }

    @Override // kotlin.reflect.KProperty0
    @Nullable
    public Object get() {
        return ((EventActivity) this.receiver).getDialog();
    }

    @Override // kotlin.jvm.internal.CallableReference
    @NotNull
    public String getName() {
        return "dialog";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EventActivity.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    @NotNull
    public String getSignature() {
        return "getDialog()Lcom/cyveren/app/Views/AddMatch/LiveScoreCardDialog;";
    }

    /**
     * A null value passes the cast, while a non-null value that is not a LiveScoreCardDialog
     * throws ClassCastException.
     */
    public void set(@Nullable Object v) {
        ((EventActivity) this.receiver).setDialog((LiveScoreCardDialog) v);
    }
}
