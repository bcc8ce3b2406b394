package com.cyveren.app.Views

import c.a.a.g
import kotlin.jvm.internal.Ref

/**
 * The shared FloatRef lets whoever created it read the latest selected rating.
 */
internal class RatingSelectionListener(private val currentRating: Ref.FloatRef): g.c_2.b_2 {
    override fun onRatingSelected(rating: Float, thresholdCleared: Boolean) {
        currentRating.element = rating
    }
}
