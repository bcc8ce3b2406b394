/*
 * A mutable Kotlin property reference bound to one EventActivity for its youtubeDialog property.
 * get reads getYoutubeDialog, set writes setYoutubeDialog, and the name, owner and signature
 * describe it to Kotlin reflection as youtubeDialog of EventActivity with type YouTubeVideoDialog.
 */
package com.cyveren.app.Views.Event;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OnBackPressedYoutubeDialog extends MutablePropertyReference0 {
    OnBackPressedYoutubeDialog(EventActivity eventActivity) {
        // The activity becomes the receiver that get and set cast back to EventActivity.
        super(eventActivity);
    }

    @Override // kotlin.reflect.KProperty0
    @Nullable
    public Object get() {
        return ((EventActivity) this.receiver).getYoutubeDialog();
    }

    @Override // kotlin.jvm.internal.CallableReference
    @NotNull
    public String getName() {
        return "youtubeDialog";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(EventActivity.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    @NotNull
    public String getSignature() {
        return "getYoutubeDialog()Lcom/cyveren/app/Views/Event/YouTubeVideoDialog;";
    }

    /**
     * A null value passes the cast, while a non-null value that is not a YouTubeVideoDialog throws
     * ClassCastException.
     */
    public void set(@Nullable Object v) {
        ((EventActivity) this.receiver).setYoutubeDialog((YouTubeVideoDialog) v);
    }
}
