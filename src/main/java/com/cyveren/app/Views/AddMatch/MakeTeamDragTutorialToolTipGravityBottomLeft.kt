package com.cyveren.app.Views.AddMatch

import android.view.Gravity

/**
 * Always yields Gravity.BOTTOM | Gravity.LEFT. MakeTeamDragTutorialInflater passes this object to ToolTip.gravity.
 */
internal object MakeTeamDragTutorialToolTipGravityBottomLeft : () -> Int {
    override fun invoke(): Int {
        return Gravity.BOTTOM or Gravity.LEFT
    }
}
