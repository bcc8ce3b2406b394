/*
 * Stores each rating the dialog reports into a shared float holder, replacing the previous value
 * and ignoring the threshold flag.
 */
package com.cyveren.app.Views

import com.codemybrainsout.ratingdialog.RatingDialog
import kotlin.jvm.internal.Ref

internal class RatingSelectionListener(private val currentRating: Ref.FloatRef): RatingDialog.Builder.RatingDialogListener {
    override fun onRatingSelected(rating: Float, thresholdCleared: Boolean) {
        currentRating.element = rating
    }
}
