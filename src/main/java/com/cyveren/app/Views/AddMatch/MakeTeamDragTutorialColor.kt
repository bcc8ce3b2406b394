/*
 * Supplies the tutorial overlay's background colour, parsed from a fixed hex string.
 */
package com.cyveren.app.Views.AddMatch

import android.graphics.Color

internal object MakeTeamDragTutorialColor : () -> Int {
    override fun invoke(): Int {
        return Color.parseColor("#aa065a06")
    }
}
